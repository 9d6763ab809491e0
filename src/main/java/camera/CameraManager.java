package camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scanner's camera: opens and sets it up, keeps the preview state, the frame and focus callbacks and
 * the framing rectangle that the code has to be held in.
 */
public final class CameraManager {
    public static CameraManager instance;
    public static Camera camera;

    public final CameraConfiguration configuration;
    public final boolean useOneShotPreviewCallback = true;
    public final PreviewCallback previewCallback;
    public final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    public boolean previewing;
    public Rect framingRectInPreview;
    private Rect framingRect;

    public CameraManager(Context context) {
        configuration = new CameraConfiguration(context);
        previewCallback = new PreviewCallback(configuration);
    }

    public void openCamera(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
        }
        camera.setPreviewDisplay(holder);
        configuration.readFrom(camera);
        camera.setDisplayOrientation(90);
        framingRect = null;
        framingRectInPreview = null;
    }

    /** A centred square of three quarters of the screen's shorter side, in screen coordinates. */
    public Rect getFramingRect() {
        Point screen = configuration.screenResolution;
        if (framingRect == null && screen != null) {
            int size = Math.min(screen.x, screen.y) * 3 / 4;
            int left = (screen.x - size) / 2;
            int top = (screen.y - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }
}
