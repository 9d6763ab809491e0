/*
 * Hands the X5 web view's file pickers and permission prompts to BrowserActivity. Each file
 * chooser's callback is stored on the activity and the options menu is opened. A permission
 * request goes to a kind 11 ActionRunnable on the UI thread.
 */
package app.webview;

import android.app.Activity;
import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.browser3.BrowserActivity;
import app.runner.ActionRunnable;

/**
 * The X5 view's chrome client: file chooser and the page's permission requests.
 */
public final class BrowserChromeClient2 extends WebChromeClient {
    public final BrowserView browser;

    public BrowserChromeClient2(BrowserView browser) {
        this.browser = browser;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        BrowserActivity activity = browser.owner;
        // The activity must complete this callback later; returning true tells the web view the
        // chooser is being handled.
        activity.uploadCallback = callback;
        activity.showOptionsMenu();
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        BrowserActivity activity = browser.owner;
        // Older single-file path; its callback is kept in a separate field from the multi-file
        // one.
        activity.filePathCallback = callback;
        activity.showOptionsMenu();
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        ((Activity) browser.context).runOnUiThread(new ActionRunnable(this, 11, request));
    }
}
