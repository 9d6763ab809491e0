package app.runner;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup window shown below its anchor view.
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

    public void showPopup(int x, int y, boolean focusable, boolean outsideTouchable) {
        window.setFocusable(focusable);
        window.setOutsideTouchable(outsideTouchable);
        window.showAsDropDown(anchorView, x, y);
    }
}
