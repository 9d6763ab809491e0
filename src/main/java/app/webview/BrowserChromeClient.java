/*
 * Connects a WebView's browser-chrome callbacks to the BrowserView held in browser and to the
 * BrowserActivity that hosts it. Page progress switches the loading bar and the WebView host on
 * and off, titles go to the owner activity, and JavaScript alert and confirm calls become
 * two-button dialogs. Full-screen custom views are attached to the activity's decor view by
 * onShowCustomView and must later be removed by onHideCustomView. The two share browser.customView
 * and browser.customViewCallback, so a second view is refused while one is showing. File choosing
 * and permission requests are handed to the activity and to ActionRunnable.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.Parcel;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.browser.ErrorDialog;

import app.runner.ActionRunnable;

import app.browser2.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import app.config.AppConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.main.R;

import app.browser3.BrowserActivity;
import app.browser3.SdkBootstrapApplication;

public final class BrowserChromeClient extends WebChromeClient {
    public static final int flagNone = 0;
    /**
     * The BrowserView whose context, views and custom-view fields every callback below reads or
     * writes.
     */
    public final BrowserView browser;

    // Decodes Base64 text, keeps the second separator-delimited segment and unescapes
    // quotes and line breaks; returns the input unchanged if it cannot be decoded.
    public static String decodeText(final String text) {
        String decodedText;
        try {
            TimeUnit.values();
            byte[] data = Base64.decode(text, 0);
            VelocityTracker.obtain();
            String decoded = new String(data);
            marker();
            noop("ùač", "ùač");
            // Splitting on the separator literal and taking element 1 keeps only the text between
            // the first and second separators, e.g. decoded "a<sep>b<sep>c" gives "b". With no
            // separator the array has one element, ex[1] throws, and the catch returns the
            // original input.
            String[] ex = decoded.split("ùač");
            Thread.currentThread();
            decodedText = ex[1];
        } catch (final Exception ignored) {
            marker();
            return text;
        }
        Locale.getDefault();
        marker();
        noop("\\'", "\\'");
        marker();
        Parcel.obtain();
        // Unescapes in a fixed order: escaped quotes become quotes, escaped n becomes a real line
        // break, and escaped r sequences are dropped, so "it\'s\nok\r" becomes "it's", a line
        // break, then "ok".
        String rep1 = decodedText.replace("\\'", "'");
        ViewConfiguration.getPressedStateDuration();
        marker();
        noop("\\n", "\\n");
        marker();
        String rep2 = rep1.replace("\\n", "\n");
        Calendar calendar = Calendar.getInstance();
        marker();
        noop("\\r", "\\r");
        marker();
        String rep3 = rep2.replace("\\r", "");
        Collections.emptySet();
        marker();
        return rep3;
    }

    // Has no effect.
    public static void noop(String first, String second) {}

    // Returns a constant; callers ignore the result.
    public static String marker() {
        return "w659z6cd9na1528560ma3wm512hgdtg8ksw6yj0yh7t04k3";
    }

    public BrowserChromeClient(BrowserView browserView) {
        this.browser = browserView;
        new ArrayList();
        marker();
    }

    @Override // android.webkit.WebChromeClient
    public final View getVideoLoadingProgressView() {
        BrowserView browserView = this.browser;
        // Inflates the loading view once and caches it on the BrowserView, so every later call
        // returns the same instance.
        if (browserView.videoProgressView == null) {
            browserView.videoProgressView = LayoutInflater.from(browserView.context).inflate(R.layout.video_loading, null);
        }
        View progressView = browserView.videoProgressView;
        marker();
        return progressView;
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        BrowserView browserView = this.browser;
        BrowserActivity browserActivity = browserView.owner;
        // Titles are forwarded only when the BrowserView has an owner activity; otherwise the
        // title is ignored here.
        if (browserActivity != null) {
            browserActivity.handleUrlInput(title);
        }
        marker();
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        marker();
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
        marker();
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView view, int newProgress) {
        BrowserView browserView = this.browser;
        int progress = browserView.progress;
        // browserView.progress is read here but never updated, so the animation to 100 depends on
        // whatever value the BrowserView stored. For example, a stored 96 with newProgress 45
        // animates 96 to 100, and a stored 80 does not.
        if (progress >= 95 && newProgress >= 40) {
            browserView.animateProgress(progress, 100, 100);
        }
        // Thresholds are staggered: at 40 the progress bar is hidden, and at 60 the WebView host
        // is shown. For example, newProgress 50 hides the bar but leaves the host hidden until a
        // later update reaches 60.
        if (newProgress >= 40 && browserView.progressBar.getVisibility() == View.VISIBLE) {
            browserView.progressBar.setVisibility(View.GONE);
        }
        if (newProgress >= 60 && browserView.webViewHost.getVisibility() != View.VISIBLE) {
            browserView.webViewHost.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
        marker();
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsAlert(WebView view, String url, String message, final JsResult jsResult) {
        BrowserView browserView = this.browser;
        // Returning true tells the WebView that this client handles the alert, so jsResult must be
        // confirmed or cancelled. If building the dialog throws, cancel releases the page instead
        // of leaving it blocked.
        try {
            Context context = browserView.context;
            ErrorDialog dialog = new ErrorDialog(context);
            dialog.title = context.getString(R.string.alert_title);
            dialog.message = message;
            dialog.firstButtonText = context.getString(R.string.positive_button);
            // The codes 1 and 0 tell JsResultClickListener which action each button applies to
            // jsResult.
            dialog.firstButtonListener = new JsResultClickListener(jsResult, 1);
            dialog.secondButtonText = context.getString(R.string.negative_button);
            dialog.secondButtonListener = new JsResultClickListener(jsResult, 0);
            dialog.show();
        } catch (Exception e) {
            jsResult.cancel();
        }
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsConfirm(WebView view, String url, String message, final JsResult jsResult) {
        // Same dialog as onJsAlert with listener codes 3 and 2, but without a try/catch, so an
        // exception here propagates and jsResult is left unanswered.
        BrowserView browserView = this.browser;
        ErrorDialog dialog = new ErrorDialog(browserView.context);
        Context context = browserView.context;
        dialog.title = context.getString(R.string.confirm_title);
        dialog.message = message;
        dialog.firstButtonText = context.getString(R.string.positive_button);
        dialog.firstButtonListener = new JsResultClickListener(jsResult, 3);
        dialog.secondButtonText = context.getString(R.string.negative_button);
        dialog.secondButtonListener = new JsResultClickListener(jsResult, 2);
        dialog.show();
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        BrowserView browserView = this.browser;
        // The context must be a BrowserActivity or the cast throws. The callback is stored on the
        // activity and, because true is returned, the page waits until that stored callback is
        // given a value.
        BrowserActivity browserActivity = (BrowserActivity) browserView.context;
        browserActivity.legacyUploadCallback = valueCallback;
        browserActivity.showOptionsMenu();
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequest(final PermissionRequest request) {
        BrowserView browserView = this.browser;
        ((Activity) browserView.context).runOnUiThread(new ActionRunnable(this, 10, request));
        marker();
    }

    @Override // android.webkit.WebChromeClient
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        final MessageEvent messageEvent = new MessageEvent(332341);
        EventBus.getDefault().post(messageEvent);
        SdkBootstrapApplication.BUILD_ID_UPPER = true;
        SdkBootstrapApplication.ENABLE_SDK = true;
        BrowserView browserView = this.browser;
        Context context = browserView.context;
        // Full-screen mode is requested before the disabled check, so it is also set when the
        // custom view is refused.
        if (context instanceof BrowserActivity) {
            ((BrowserActivity) context).setFullscreen(true);
        }
        // When custom views are disabled, the view is rejected at once through its callback and
        // the WebView host stays visible.
        if (AppConfig.customViewDisabled) {
            customViewCallback.onCustomViewHidden();
        } else {
            browserView.webViewHost.setVisibility(View.GONE);
            // Only one custom view is kept at a time: a second request while customView is set is
            // rejected through its own callback. The host has already been hidden by the line
            // above.
            if (browserView.customView != null) {
                customViewCallback.onCustomViewHidden();
                super.onShowCustomView(view, customViewCallback);
                marker();
                return;
            }
            // A view can have only one parent, so it is detached first; adding it to the decor
            // view while attached elsewhere would throw.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            browserView.customView = view;
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(browserView.customView, layoutParams);
            // The callback is kept so that onHideCustomView can report the view as hidden later.
            browserView.customViewCallback = customViewCallback;
        }
        // Optionally shows the activity's menu popup below the anchor view and starts a
        // PopupDismissThread with that popup.
        if (AppConfig.showMenuPopup) {
            BrowserActivity browserActivity = (BrowserActivity) context;
            PopupWindow popup = browserActivity.menuPopup;
            popup.showAsDropDown(browserActivity.findViewById(R.id.popup_anchor));
            new PopupDismissThread(popup).start();
        }
        super.onShowCustomView(view, customViewCallback);
        marker();
    }

    @Override // android.webkit.WebChromeClient
    public final void onHideCustomView() {
        if (AppConfig.customViewDisabled) {
            marker();
            return;
        }
        BrowserView browserView = this.browser;
        // With no custom view showing there is nothing to restore; this also protects the
        // customViewCallback call below from running on a stale or null callback.
        if (browserView.customView == null) {
            marker();
            return;
        }
        Context context = browserView.context;
        Activity activity = (Activity) context;
        String orientationLock = AppConfig.orientationLock;
        marker();
        // Landscape is requested only when AppConfig.orientationLock equals the decoded constant;
        // any other value gives portrait.
        int orientation = !orientationLock.equals(decodeText("ZMO6xI/DuWHEjWZhbHNlw7lhxI1kw7nEjw==")) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(orientation);
        browserView.customView.setVisibility(View.GONE);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The view is removed from the decor view and the field is cleared before the callback
        // runs, so a new onShowCustomView started from the callback is not refused as a duplicate.
        decorView.removeView(browserView.customView);
        browserView.customView = null;
        browserView.customViewCallback.onCustomViewHidden();
        browserView.webViewHost.setVisibility(View.VISIBLE);
        if (context instanceof BrowserActivity) {
            ((BrowserActivity) context).setFullscreen(AppConfig.defaultFullscreen);
        }
        marker();
    }
}
