/*
 * Sleeps on its own thread for SHOW_MILLIS, then posts the popup's dismissal to the main handler,
 * since a PopupWindow has to be dismissed on the UI thread.
 */
package app.webview;

import android.widget.PopupWindow;

import app.browser3.SdkBootstrapApplication;

/**
 * Dismisses the popup shown over fullscreen video a few seconds later.
 */
public final class PopupDismissThread extends Thread {
    public static final long SHOW_MILLIS = 3000L;
    public final PopupWindow popup;

    public PopupDismissThread(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(SHOW_MILLIS);
        } catch (InterruptedException e) {
            // An interrupt skips the dismissal and leaves the popup showing.
            return;
        }
        SdkBootstrapApplication.mainHandler.post(popup::dismiss);
    }
}
