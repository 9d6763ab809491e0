/*
 * Keeps the address bar easy to retype. Gaining focus selects all its text so typing replaces it,
 * and losing focus closes the soft keyboard through the input method service.
 */
package app.runner;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.browser3.BrowserActivity;

/**
 * Address bar (mode 1): selects its text on focus, hides the keyboard when it loses focus.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final BrowserActivity activity;
    public final int mode;

    public FocusChangeListener(BrowserActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.urlInput.selectAll();
        } else {
            InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard unconditionally, using the window token of the view this
            // listener is set on.
            input.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
