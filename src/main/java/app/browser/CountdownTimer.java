package app.browser;

import android.os.CountDownTimer;
import android.view.View;

import app.browser3.BrowserActivity;
import app.browser3.SdkBootstrapApplication;
import app.shell.R;

/**
 * Mode 0: the start page's countdown in the status text, then the home page.
 * Mode 1: after fullscreen video began, lets Back restore the screen.
 */
public final class CountdownTimer extends CountDownTimer {
    public final BrowserActivity activity;
    public final int mode;

    public CountdownTimer(BrowserActivity activity, long total, long tick, int mode) {
        super(total, tick);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onTick(long remaining) {
        if (mode == 0) {
            activity.statusText.setText(activity.getString(R.string.skip) + " " + ((remaining + 999) / 1000));
        }
    }

    @Override
    public void onFinish() {
        if (mode == 1) {
            SdkBootstrapApplication.ready = true;
        } else if (activity.rootLayout.getVisibility() == View.VISIBLE && !activity.isFinishing()) {
            activity.loadHomePage();
        }
    }
}
