package camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands one preview frame, with the preview width and height as arg1/arg2, to the waiting handler.
 */
public final class PreviewCallback implements Camera.PreviewCallback {
    private final CameraConfiguration configuration;
    public Handler handler;
    public int messageId;

    public PreviewCallback(CameraConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (handler != null) {
            Point size = configuration.cameraResolution;
            handler.obtainMessage(messageId, size.x, size.y, data).sendToTarget();
            handler = null;
        }
    }
}
