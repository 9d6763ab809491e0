/*
 * Only afterTextChanged acts. When the address bar's text changes while it lacks focus, the cursor
 * moves to position 0, so a long URL shows its beginning rather than its end.
 */
package app.runner;

import android.text.Editable;
import android.text.TextWatcher;

import app.browser3.BrowserActivity;

/**
 * Address bar (mode 1): text set while the user is not typing shows from its start.
 */
public final class TextWatcherAdapter implements TextWatcher {
    public final BrowserActivity activity;
    public final int mode;

    public TextWatcherAdapter(BrowserActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * TextWatcher requires this callback and onTextChanged; both do nothing here.
     */
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (!activity.urlInput.hasFocus()) {
            activity.urlInput.setSelection(0);
        }
    }
}
