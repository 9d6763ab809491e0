/*
 * Runs on the main looper and builds the browser's web view on request. startBrowser picks
 * SecureWebView when SdkBootstrapApplication reports the X5 core loaded, and CodeDecodingView
 * otherwise. It stores the view on the activity, places it at the bottom of the web frame and
 * wraps it in a BrowserView kept here. It then applies the title bar and home page settings from
 * AppConfig.
 */
package app.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.browser2.ConfigParser;
import app.browser3.BrowserActivity;
import app.browser3.SdkBootstrapApplication;
import app.config.AppConfig;
import app.shell.R;
import app.webview.BrowserView;
import app.webview2.CodeDecodingView;
import app.webview2.SecureWebView;

/**
 * BrowserActivity's timer handler: message 1 starts the browser, message 0 hides the loading panel.
 */
public final class UiHandler extends Handler {
    public final BrowserActivity activity;
    public BrowserView browserView;

    public UiHandler(BrowserActivity activity) {
        // Bound to the main looper, so the view work below runs on the UI thread whichever thread
        // created this handler.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            activity.progressPanel.setVisibility(View.GONE);
        } else if (message.what == 1) {
            startBrowser();
        }
    }

    private void startBrowser() {
        // Runs before BrowserView is built, because BrowserView's constructor reads
        // activity.progressBar.
        activity.initProgressBar();
        ViewGroup view;
        if (SdkBootstrapApplication.x5CoreLoaded) {
            activity.x5WebView = new SecureWebView(activity, null);
            view = activity.x5WebView;
        } else {
            activity.systemWebView = new CodeDecodingView(activity, null);
            view = activity.systemWebView;
        }
        FrameLayout frame = activity.findViewById(R.id.web_frame);
        // Index 0 puts the web view beneath any views already in the frame, filling it in both
        // directions.
        frame.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.currentView = view;
        browserView = new BrowserView(activity, view);
        // The X5 options apply only to the SecureWebView branch.
        if (view instanceof SecureWebView) {
            activity.setX5Options();
        }
        // An empty titleBarTitle skips binding the title bar controls.
        if (!"".equals(AppConfig.titleBarTitle)) {
            ConfigParser.bindControls(activity, AppConfig.titleBarTitle);
        }
        // When the start page is enabled, the home page is not loaded here.
        if (!AppConfig.startPageEnabled) {
            activity.loadHomePage();
        }
    }
}
