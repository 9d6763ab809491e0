package app.runner;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup menu: a PopupWindow dropped down from its anchor view.
 */
public final class PopupController {
    public final PopupWindow window;
    public View anchorView;

    public PopupController(PopupWindow window, View anchorView) {
        this.window = window;
        this.anchorView = anchorView;
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    /** Shows the popup under the anchor, moved by (x, y) when useOffsets; a PopupWindow has no title. */
    public void showPopup(int x, int y, boolean useOffsets, boolean showTitle) {
        window.showAsDropDown(anchorView, useOffsets ? x : 0, useOffsets ? y : 0);
    }
}
