/*
 * Applies the chosen item of the system web view's image long-press menu to the address in the hit
 * test result, then closes the dialog. onImageItem is shared with the X5 view's menu. Item 0 saves
 * the image: a data: URL is written directly, and any other URL is handed to ActivityRunnable.
 * Item 1 loads the image in the browser, item 2 copies its address to the clipboard, and other
 * items do nothing.
 */
package app.browser2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

import app.browser3.BrowserActivity;
import app.task.ActivityRunnable;
import app.webview.FileDownloadTask;

/**
 * The system view's image long-press menu: 0 save the image, 1 open it, 2 copy its address, 3 cancel.
 */
public final class DownloadTask implements DialogInterface.OnClickListener {
    public final NativeWebLongClickListener listener;
    public final WebView.HitTestResult result;

    public DownloadTask(NativeWebLongClickListener listener, WebView.HitTestResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onImageItem(listener.activity, result.getExtra(), which);
        dialog.dismiss();
    }

    public static void onImageItem(Activity activity, String url, int which) {
        // The activity must be a BrowserActivity; any other Activity makes this cast throw
        // ClassCastException.
        BrowserActivity browser = (BrowserActivity) activity;
        // When the hit test gives no address, no item acts.
        if (url == null) {
            return;
        }
        switch (which) {
            case 0:
                if (url.startsWith("data:")) {
                    // An empty name is passed because a long-pressed image has no
                    // Content-Disposition to take a name from.
                    new FileDownloadTask(browser, "", url, 0).run();
                } else {
                    new ActivityRunnable(browser, activity, url, 3).run();
                }
                break;
            case 1:
                browser.loadUrl(url);
                break;
            case 2:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
                break;
            default:
                break;
        }
    }
}
