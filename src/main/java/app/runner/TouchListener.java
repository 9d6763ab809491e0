package app.runner;

import android.view.MotionEvent;
import android.view.View;

import app.browser3.BrowserActivity;

/**
 * A touch moves the focus: mode 1 to the browser's address bar, mode 3 to the touched web view.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public TouchListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mode == 1) {
                ((BrowserActivity) target).urlInput.requestFocus();
            } else {
                ((View) target).requestFocus();
            }
        }
        return false;
    }
}
