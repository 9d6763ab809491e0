/*
 * Dispatches a click to one browser action, chosen by the mode fixed at construction, acting on
 * the shared BrowserActivity's views. Back, forward and reload go to the X5 view when it is the
 * current view, otherwise to the system view if one exists. Other modes load the home page, open
 * the camera scanner or the network settings, restart the activity, toggle the orientation, leave
 * fullscreen video or hide the empty-state view.
 */
package app.browser;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.View;

import app.browser3.BrowserActivity;
import app.camera.activity.CameraActivity;
import app.webview.BrowserView;
import app.webview2.SecureWebView;

/**
 * The browser's buttons. 4 back, 5 forward, 7 menu popup, 8 home, 9 reload, 10 logo (QR scanner),
 * 11/12 offline page (reload, network settings), 3/6 popup items (rotate, leave fullscreen video),
 * 0/13/14 start page (skip, enter, leave), 1/2 title bar (close it, reload).
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final BrowserActivity activity;
    public final int mode;

    public ButtonClickListener(BrowserActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        BrowserActivity a = activity;
        // The current view decides which engine receives back, forward and reload. When the X5
        // view is not current and there is no system view, those clicks do nothing.
        boolean x5 = a.currentView instanceof SecureWebView;
        switch (mode) {
            case 4:
                if (x5) a.x5WebView.goBack();
                else if (a.systemWebView != null) a.systemWebView.goBack();
                // This runs after every back attempt, even when no view moved.
                a.updateNavButtons();
                break;
            case 5:
                if (x5) a.x5WebView.goForward();
                else if (a.systemWebView != null) a.systemWebView.goForward();
                a.updateNavButtons();
                break;
            case 2:
            case 9:
                if (x5) a.x5WebView.reload();
                else if (a.systemWebView != null) a.systemWebView.reload();
                break;
            case 7:
                a.menuPopup.showAsDropDown(a.menuButton);
                break;
            case 0:
            case 8:
            case 13:
                a.loadHomePage();
                break;
            case 14:
                a.finish();
                break;
            case 10:
                // Request code 0 tags the scanner's result when it returns to this activity.
                a.startActivityForResult(new Intent(a, CameraActivity.class), 0);
                break;
            case 11:
                // A new BrowserActivity starts before this one finishes, so reloading from the
                // offline page rebuilds the whole screen.
                a.startActivity(new Intent(a, BrowserActivity.class));
                a.finish();
                break;
            case 12:
                a.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
            case 3:
                a.menuPopup.dismiss();
                // Any orientation other than landscape, including unspecified, switches to
                // landscape; only landscape switches back to portrait.
                boolean landscape = a.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                a.setRequestedOrientation(landscape
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 6: {
                a.menuPopup.dismiss();
                BrowserView browserView = a.timerHandler.browserView;
                // The custom view is hidden through the chrome client only while a fullscreen
                // custom view is showing.
                if (browserView != null && browserView.customView != null) {
                    browserView.chromeClient.onHideCustomView();
                }
                break;
            }
            case 1:
                a.emptyStateView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
