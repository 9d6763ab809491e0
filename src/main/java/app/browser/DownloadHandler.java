package app.browser;

import android.webkit.DownloadListener;

import app.browser3.BrowserActivity;
import app.runner.ActionRunnable;
import app.webview.FileDownloadTask;

/**
 * The system view's download listener: a data: URL is saved at once, any other URL is opened off the main thread.
 */
public final class DownloadHandler implements DownloadListener {
    public final BrowserActivity browser;

    public DownloadHandler(BrowserActivity browser) {
        this.browser = browser;
    }

    // The file name that a Content-Disposition value gives, or "" when it gives none.
    public static String fileName(String contentDisposition) {
        if (contentDisposition == null || !contentDisposition.contains("filename=")) {
            return "";
        }
        String name = contentDisposition.substring(contentDisposition.indexOf("filename=") + 9);
        int end = name.indexOf(';');
        return (end < 0 ? name : name.substring(0, end)).replace("\"", "").trim();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) {
        if (url.startsWith("data:")) {
            new FileDownloadTask(browser, fileName(contentDisposition), url, 0).run();
        } else {
            new Thread(new ActionRunnable(this, 9, url)).start();
        }
    }
}
