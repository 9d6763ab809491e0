package app.runner;

import android.view.View;

import app.browser3.BrowserActivity;

/**
 * The title bar's left button (mode 2): shows the title in the title bar.
 */
public final class ClickListener implements View.OnClickListener {
    public final BrowserActivity activity;
    public final String title;
    public final int mode;

    public ClickListener(BrowserActivity activity, String title, int mode) {
        this.activity = activity;
        this.title = title;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        activity.titleText.setText(title);
    }
}
