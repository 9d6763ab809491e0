package app.window;

import android.view.WindowManager;

/**
 * Window helpers for fullscreen mode.
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    /** Lets a fullscreen window reach into the display cutout. */
    public static void setCutoutMode(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
