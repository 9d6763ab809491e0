/*
 * Submits the address bar's text to the activity when Enter is released.
 */
package app.browser;

import android.view.KeyEvent;
import android.view.View;

import app.browser3.BrowserActivity;

/**
 * Enter in the address bar submits its text.
 */
public final class EnterKeyListener implements View.OnKeyListener {
    public final BrowserActivity activity;

    public EnterKeyListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Other keys return false so that the text field still handles them.
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // Enter is consumed on both down and up, but only the up event submits, so one press
        // submits once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            activity.handleUrlInput(activity.urlInput.getText().toString());
        }
        return true;
    }
}
