package alert;

import com.tencent.smtt.sdk.DownloadListener;

import app.browser.DownloadHandler;
import app.browser3.BrowserActivity;
import app.runner.ActionRunnable;
import app.webview.FileDownloadTask;

/**
 * The X5 view's download listener: a data: URL is saved at once, any other URL is opened off the main thread.
 */
public final class RequestHolder implements DownloadListener {
    public final BrowserActivity owner;

    public RequestHolder(BrowserActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) {
        if (url.startsWith("data:")) {
            new FileDownloadTask(owner, DownloadHandler.fileName(contentDisposition), url, 1).run();
        } else {
            new Thread(new ActionRunnable(this, 8, url)).start();
        }
    }
}
