package app.browser;

import android.view.View;

import app.browser3.BrowserActivity;

/**
 * The start page's logo (mode 0) and status text (mode 1) skip the start page once the terms are accepted.
 */
public final class HideClickListener implements View.OnClickListener {
    public final BrowserActivity activity;
    public final boolean accepted;
    public final int mode;

    public HideClickListener(BrowserActivity activity, boolean accepted, int mode) {
        this.activity = activity;
        this.accepted = accepted;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (accepted) {
            activity.loadHomePage();
        }
    }
}
