/*
 * Runs one piece of deferred work chosen by kind. Kinds 10 and 11 unpack an ActionRunnable whose
 * first field is the download listener and whose second is a URL, then load that URL in the
 * listener's BrowserActivity. Kind 12 reads the picture file that a CameraActivity recorded,
 * decodes a QR code from it with ZXing, and sends the text or a failure message to the activity's
 * UI handler. Any other kind does nothing. The target's type must match the kind, or the casts
 * throw ClassCastException.
 */
package androidx.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import alert.RequestHolder;
import app.browser.DownloadHandler;
import app.camera.activity.CameraActivity;
import app.runner.ActionRunnable;
import app.shell.R;
import base.UiHandler;

/**
 * Follow-up work posted by other parts: 10 and 11 load the URL in the page when openLink refused it
 * (X5 and system view), 12 decodes the QR image that CameraActivity picked.
 */
public final class FollowUpAction implements Runnable {
    public final int kind;
    public final Object target;

    public FollowUpAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10: {
                // For kind 10, first must be a RequestHolder and second a String; for kind 11,
                // first must be a DownloadHandler.
                ActionRunnable action = (ActionRunnable) target;
                ((RequestHolder) action.first).owner.loadUrl((String) action.second);
                return;
            }
            case 11: {
                ActionRunnable action = (ActionRunnable) target;
                ((DownloadHandler) action.first).browser.loadUrl((String) action.second);
                return;
            }
            case 12: {
                CameraActivity activity = (CameraActivity) target;
                // decodePicture returns null on every failure, and TextUtils.isEmpty treats null
                // and empty text alike, so both are reported as a failed scan.
                String text = decodePicture(activity.picPath);
                Message message = TextUtils.isEmpty(text)
                        ? activity.uiHandler.obtainMessage(UiHandler.FAILED, activity.getString(R.string.scan_failed))
                        : activity.uiHandler.obtainMessage(UiHandler.DECODED, text);
                message.sendToTarget();
                return;
            }
            default:
                return;
        }
    }

    /** The text of the QR code in the picture at path; null when it cannot be read or holds none. */
    private static String decodePicture(String path) {
        // With no path recorded there is nothing to read, so the scan counts as failed.
        if (path == null) {
            return null;
        }
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        // BitmapFactory.decodeStream returns null when the file is not a decodable image.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // This holds one ARGB int per pixel, row by row with stride width; a 640x480 picture needs
        // 307,200 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Limiting the reader to QR_CODE stops it from trying other barcode formats. TRY_HARDER
        // trades speed for a better chance of a match.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // RGBLuminanceSource turns the colour pixels into brightness values, and HybridBinarizer
        // turns those into the black-and-white matrix that the reader works on.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            // ReaderException covers no code found as well as checksum and format errors; each of
            // them becomes null.
            return new MultiFormatReader().decode(image, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
