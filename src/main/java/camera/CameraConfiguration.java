/*
 * Until readFrom runs, the two points and the format string are null and the format is 0. readFrom
 * fills every field from the camera's current parameters and the default display.
 */
package camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

/**
 * What the decoder needs to know about the camera and the screen: preview size and format, screen size.
 */
public final class CameraConfiguration {
    private final Context context;
    public Point cameraResolution;
    public Point screenResolution;
    public int previewFormat;
    public String previewFormatString;

    public CameraConfiguration(Context context) {
        this.context = context;
    }

    void readFrom(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
        previewFormat = parameters.getPreviewFormat();
        // The raw preview-format parameter string; null when the camera does not report it.
        previewFormatString = parameters.get("preview-format");
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenResolution = new Point();
        // getSize gives the usable display size in pixels, which can leave out system decorations
        // such as the navigation bar.
        display.getSize(screenResolution);
    }
}
