/*
 * Builds zxing decode hints at construction; once started, it prepares its own looper and creates
 * a DecodeHandler bound to it. Callers must await handlerInitLatch before reading handler, because
 * the field is assigned on this thread after start.
 */
package app.scan;

import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import app.camera.activity.CameraActivity;

/**
 * The scanner's decoding thread: runs a DecodeHandler on its own looper with the reader's hints.
 */
public final class DecodeThread extends Thread {
    private final CameraActivity activity;
    private final Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
    public final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    public DecodeHandler handler;

    public DecodeThread(CameraActivity activity, Vector formats, String charset, ResultPointCallback callback) {
        this.activity = activity;
        // A null or empty format list falls back to QR codes only.
        if (formats == null || formats.isEmpty()) {
            formats = new Vector<BarcodeFormat>();
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // Without a charset the hint is left out and the reader's default applies.
        if (charset != null) {
            hints.put(DecodeHintType.CHARACTER_SET, charset);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, callback);
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        // Counted down only after handler is assigned, so any waiter then sees a non-null handler.
        handlerInitLatch.countDown();
        // Blocks until the looper quits, which keeps the thread alive to handle decode messages.
        Looper.loop();
    }
}
