/*
 * Runs on the decode thread and turns one camera preview frame into a barcode result. For each
 * R.id.d4 message it rotates the frame's luminance bytes by 90 degrees, crops them to the framing
 * rectangle mapped into preview coordinates, and runs the shared MultiFormatReader over a
 * hybrid-binarized image. It replies to the activity's CaptureHandler with R.id.d6 and a grayscale
 * bitmap of the cropped area, or with R.id.d5 when nothing was found. An R.id.dp message quits
 * this thread's looper.
 */
package app.scan;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.util.Base64;
import android.view.ViewConfiguration;

import java.util.Hashtable;
import java.util.Locale;
import java.util.concurrent.Executors;

import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;

import scanner.res.R;

import app.browser3.TextDecoder;
import app.camera.activity.CameraActivity;

import camera.CameraConfiguration;
import camera.CameraManager;
import camera.PlanarYUVLuminanceSource;

import com.google.zxing.common.HybridBinarizer;

import com.google.zxing.BinaryBitmap;

public final class DecodeHandler extends Handler
{

    /**
     * A single reader is reused for every frame and reset after each attempt, so hints set once in
     * the constructor stay in effect.
     */
    public final MultiFormatReader reader = new MultiFormatReader();
    public final CameraActivity activity;


    public DecodeHandler(CameraActivity cameraActivity, Hashtable hints)
    {
        reader.setHints(hints);
        activity = cameraActivity;

        constantTag();
    }

    /**
     * Base64-decodes the input, splits it on a fixed separator and takes the second piece. It then
     * turns escaped quotes and \n into real characters and drops \r escapes. Any failure, such as
     * bad Base64 or a missing separator that makes parts[1] throw, returns the input unchanged.
     */
    public static String decodeText(String encoded)
    {
        String text = encoded;
        try {
            Executors.defaultThreadFactory();
            byte[] decoded = Base64.decode(encoded, 0);
            Thread.currentThread();
            text = new String(decoded);
            constantTag();
            String parts[] = text.split("e\u01d4\u0103");
            text = parts[1];
        } catch (Exception ex) {
            constantTag();
            return encoded;
        }
        Locale.getDefault();

        constantTag();
        noOp("\\'", "\\'");
        String quote = "'";
        constantTag();
        text = text.replace("\\'", quote);
        constantTag();
        noOp("\\n", "\\n");
        String newline = "\n";
        constantTag();
        noOp(newline, newline);


        text = text.replace("\\n", newline);
        ViewConfiguration.getLongPressTimeout();
        constantTag();
        Thread.yield();
        constantTag();
        noOp("", "");
        text = text.replace("\\r", "");
        System.currentTimeMillis();
        constantTag();
        return text;

    }
    public static void noOp(String first, String second)
    {

    }

    public static String constantTag()
    {
        return "q8pkce6dfotf1vueyxfsg4kaffy3xbjarrec6kak";
    }

    @Override
    public final void handleMessage(Message message)
    {
        int what = message.what;
        // Messages other than R.id.d4 and R.id.dp are ignored.
        if (what != R.id.d4) {
            if (what == R.id.dp) {
                Looper.myLooper().quit();
            }
        } else {
            // arg1 and arg2 carry the frame width and height. Only the first width*height bytes,
            // the luminance plane, are read.
            byte[] data = (byte[]) message.obj;
            int width = message.arg1;
            int height = message.arg2;
            MultiFormatReader multiFormatReader = reader;
            System.currentTimeMillis();

            // Rotate the preview frame by 90 degrees
            byte[] rotated = new byte[data.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixel (x, y) moves to row x, column height-1-y of an image that is height
                    // pixels wide, a clockwise turn. For example, with width 4 and height 3, (0,0)
                    // lands at index 2 and (3,2) at 3*3+0=9. Bytes past width*height stay zero.
                    rotated[x * height + height - y - 1] = data[y * width + x];
                }
            }

            CameraManager manager = CameraManager.instance;
            Rect framingRectInPreview = manager.framingRectInPreview;
            CameraConfiguration configuration = manager.configuration;
            // The preview rectangle is computed on the first frame and cached on the manager, and
            // every later frame reuses it.
            if (framingRectInPreview == null) {
                Rect framingRect = manager.getFramingRect();
                Rect rect = new Rect(framingRect);
                Point cameraResolution = configuration.cameraResolution;
                Point screenResolution = configuration.screenResolution;
                int left = rect.left;
                int cameraY = cameraResolution.y;
                int screenX = screenResolution.x;
                // X coordinates are scaled by the camera's y and y coordinates by its x, matching
                // the 90-degree turn applied above. For example, left 100 with camera y 720 and
                // screen x 1080 gives 100*720/1080 = 66, using integer division after the
                // multiplication.
                rect.left = left * cameraY / screenX;
                rect.right = rect.right * cameraY / screenX;
                int top = rect.top;
                int cameraX = cameraResolution.x;
                int screenY = screenResolution.y;
                rect.top = top * cameraX / screenY;
                rect.bottom = rect.bottom * cameraX / screenY;
                manager.framingRectInPreview = rect;
            }
            Rect previewRect = manager.framingRectInPreview;
            int previewFormat = configuration.previewFormat;
            String previewFormatString = configuration.previewFormatString;
            PlanarYUVLuminanceSource source;
            // NV16 and NV21 are accepted directly. Any other format must match a fixed format
            // name, or an IllegalArgumentException naming the numeric and string format is thrown.
            // Both branches build the same source.
            if (previewFormat != ImageFormat.NV16 && previewFormat != ImageFormat.NV21) {
                constantTag();
                if (!TextDecoder.decodeText(decodeText("7p+Ix5TEhWXHlMSDdzdySGxNU1J4NVREdXNTRGVYVjJOREl3Y01lVXc3ckVnOE84Wk1TVGXHlMSDxavFq8SF"))
                        .equals(previewFormatString)) {
                    constantTag();
                    Parcel.obtain();
                    String prefix = TextDecoder.decodeText(decodeText("x5hixIdlx5TEg3hhdGp4SlBIbE1PNnhJTlZibk4xY0hCdmNuUmxaQ0J3YVdOMGRYSmxJR1p2Y20xaGREb2d4NVREdXNTRHg1Wmp4SlU9ZceUxIPDvMO5xIc="));
                    String errorText = new StringBuilder(prefix).append(previewFormat).append('/').append(previewFormatString).toString();
                    throw new IllegalArgumentException(errorText);
                }
                int left = previewRect.left;
                int top = previewRect.top;
                int rectWidth = previewRect.width();
                int rectHeight = previewRect.height();
                // Width and height are passed swapped because the rotated image is height pixels
                // wide and width pixels tall.
                source = new PlanarYUVLuminanceSource(rotated, height, width, left, top, rectWidth, rectHeight);
            } else {
                int left = previewRect.left;
                int top = previewRect.top;
                int rectWidth = previewRect.width();
                int rectHeight = previewRect.height();
                source = new PlanarYUVLuminanceSource(rotated, height, width, left, top, rectWidth, rectHeight);
            }

            HybridBinarizer binarizer = new HybridBinarizer(source);
            BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);
            Result result = null;
            try {
                // A ReaderException means no code was found and leaves result null. Reset runs in
                // every case, so state from this frame does not carry into the next.
                result = multiFormatReader.decodeWithState(binaryBitmap);
            } catch (ReaderException e) {
            } finally {
                multiFormatReader.reset();
            }

            CameraActivity cameraActivity = activity;
            Message reply;
            if (result != null) {
                // Replies target the activity's CaptureHandler, so results are handled on its
                // thread, not on this decode thread.
                reply = Message.obtain(cameraActivity.captureHandler, R.id.d6, result);
                Bundle bundle = new Bundle();

                // Render the luminance data of the scanned area as a grayscale bitmap
                int sourceWidth = source.getWidth();
                int sourceHeight = source.getHeight();
                int[] pixels = new int[sourceWidth * sourceHeight];
                int top = source.top;
                int dataWidth = source.dataWidth;
                // inputOffset starts at the crop's top-left corner inside the full rotated image
                // and advances by dataWidth per row. Output rows are packed sourceWidth apart.
                int inputOffset = top * dataWidth + source.left;
                for (int y = 0; y < sourceHeight; y++) {
                    int outputOffset = y * sourceWidth;
                    for (int x = 0; x < sourceWidth; x++) {
                        // Multiplying a luminance byte by 65793 (0x010101) copies it into the red,
                        // green and blue channels, and OR with 0xff000000 makes it opaque. For
                        // example, 0x80 becomes 0xff808080.
                        pixels[outputOffset + x] = (source.yuvData[inputOffset + x] & 0xff) * 65793 | 0xff000000;
                    }
                    inputOffset += dataWidth;
                }
                Bitmap bitmap = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
                constantTag();
                noOp("x5bDusSJZceUxIM3cCtJWmNTQng1VER1c1NEWW1GeVkyOWtaVjlpYVhSdFlYREhsTU82eElQSG5NTzV4SU09ZceUxIPHlMeWxIk=",
                        "x5bDusSJZceUxIM3cCtJWmNTQng1VER1c1NEWW1GeVkyOWtaVjlpYVhSdFlYREhsTU82eElQSG5NTzV4SU09ZceUxIPHlMeWxIk=");
                bundle.putParcelable(TextDecoder.decodeText(decodeText("x5bDusSJZceUxIM3cCtJWmNTQng1VER1c1NEWW1GeVkyOWtaVjlpYVhSdFlYREhsTU82eElQSG5NTzV4SU09ZceUxIPHlMeWxIk=")),
                        bitmap);
                reply.setData(bundle);
            } else {
                // With no result, R.id.d5 is sent without any data. CaptureHandler answers it by
                // requesting another frame.
                reply = Message.obtain(cameraActivity.captureHandler, R.id.d5);
            }
            reply.sendToTarget();
        }
        constantTag();
    }
}
