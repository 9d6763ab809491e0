/*
 * Wraps whichever web view the activity created and wires it up at construction. A SecureWebView
 * gets X5 settings, clients and listeners; any other view is cast to CodeDecodingView and gets the
 * system ones. Both kinds get JavaScript and DOM storage. The fullscreen custom view fields are
 * shared with the chrome clients, and animateProgress moves the shared progress bar while keeping
 * its current value in progress.
 */
package app.webview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import alert.RequestHolder;
import app.browser.DownloadHandler;
import app.browser.PageWebViewClient;
import app.browser2.NativeWebLongClickListener;
import app.browser2.TbsWebLongClickListener;
import app.browser3.BrowserActivity;
import app.webview2.CodeDecodingView;
import app.webview2.SecureWebView;

/**
 * Drives the browser's web view: sets its settings, clients, download and long-press listeners,
 * and holds the progress bar and the fullscreen video view.
 */
public final class BrowserView {
    public final Context context;
    public final BrowserActivity owner;
    public final View webViewHost;
    public final ProgressBar progressBar;
    public int progress;
    public View videoProgressView;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public BrowserChromeClient chromeClient;

    public BrowserView(BrowserActivity owner, ViewGroup webView) {
        this.context = owner;
        this.owner = owner;
        this.webViewHost = webView;
        // Read from the activity at construction, so the activity's progress bar must exist before
        // this object is built.
        this.progressBar = owner.progressBar;
        if (webView instanceof SecureWebView) {
            SecureWebView x5 = (SecureWebView) webView;
            com.tencent.smtt.sdk.WebSettings settings = x5.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // PageWebViewClient takes the status bar's colour from the drawn page
            x5.setDrawingCacheEnabled(true);
            x5.setWebViewClient(new PageWebViewClient(0, owner));
            x5.setWebChromeClient(new BrowserChromeClient2(this));
            x5.setDownloadListener(new RequestHolder(owner));
            x5.setOnLongClickListener(new TbsWebLongClickListener(owner, x5));
        } else {
            // Any view that is not a SecureWebView must be a CodeDecodingView, or this cast
            // throws.
            CodeDecodingView system = (CodeDecodingView) webView;
            WebSettings settings = system.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // Stored only on the system branch; chromeClient stays null for the X5 view.
            chromeClient = new BrowserChromeClient(this);
            system.setWebChromeClient(chromeClient);
            system.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(android.webkit.WebView view, String url) {
                    // Message 0 to the timer handler hides the loading panel five seconds after
                    // each page finishes.
                    owner.timerHandler.sendEmptyMessageDelayed(0, 5000L);
                    // Only onPageFinished is overridden; all other navigation keeps the
                    // WebViewClient defaults.
                    owner.updateNavButtons();
                }
            });
            system.setDownloadListener(new DownloadHandler(owner));
            system.setOnLongClickListener(new NativeWebLongClickListener(owner, system));
        }
    }

    /** Moves the progress bar from one value to another over the given time. */
    public void animateProgress(int from, int to, long millis) {
        // For example, animating from 20 to 80 over 300 ms yields integer values that step from 20
        // up to 80, each stored in progress and pushed to the bar.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(millis);
        animator.addUpdateListener(animation -> {
            // Update callbacks run on the looper thread that started the animator, so this must be
            // called from a thread with a looper.
            progress = (Integer) animation.getAnimatedValue();
            progressBar.setProgress(progress);
        });
        animator.start();
    }
}
