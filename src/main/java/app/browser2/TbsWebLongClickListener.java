/*
 * Handles long presses on the com.tencent.smtt.sdk WebView with the same image menu flow as the
 * platform listener. onLongClick checks storage permission through BrowserActivity, accepts only
 * image and linked-image hit test types, and honours AppConfig.imageMenuEnabled before calling
 * AppConfig.prepareImageMenu. It then shows a four-item single-choice dialog whose clicks go to
 * ImageChoiceListener with the captured hit test result. decodeText is an independent static
 * helper that decodes Base64 text and splits it on a fixed separator.
 */
package app.browser2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.WebView;

import java.util.concurrent.TimeUnit;

import media.player.R;

import app.config.AppConfig;
import app.browser3.BrowserActivity;
import app.webview2.SecureWebView;

public final class TbsWebLongClickListener implements View.OnLongClickListener {
    public final Activity activity;
    public final WebView webView;

    /**
     * SecureWebView is stored as the SDK WebView type, whose HitTestResult constants are used in
     * onLongClick.
     */
    public TbsWebLongClickListener(BrowserActivity activity, SecureWebView webView) {
        this.activity = activity;
        this.webView = webView;
        emptyString();
    }

    // Decodes Base64 text and takes the part after the separator; returns the input if that fails.
    public static String decodeText(String encodedText) {
        String decodedText;
        try {
            Thread.yield();
            byte[] bytes = Base64.decode(encodedText, 0);
            Thread.yield();
            String text = new String(bytes);
            emptyString();
            Resources.getSystem();
            // The separator is a fixed literal; the text after its first occurrence, up to any
            // second one, is kept.
            String[] split = text.split("cd\u0105");
            System.nanoTime();
            // With no separator, split returns one element and this index throws, so the catch
            // returns the input unchanged.
            decodedText = split[1];
        } catch (Exception ignored) {
            emptyString();
            return encodedText;
        }
        System.nanoTime();
        emptyString();
        TimeUnit.values();
        emptyString();
        noOpLog("'", "'");
        // Unescape in order: \' becomes an apostrophe, then \n becomes a newline, then literal \r
        // sequences are removed.
        decodedText = decodedText.replace("\\'", "'");
        ViewConfiguration.getLongPressTimeout();
        emptyString();
        noOpLog("\\n", "\\n");
        emptyString();
        Resources.getSystem();
        decodedText = decodedText.replace("\\n", "\n");
        Resources.getSystem();
        emptyString();
        emptyString();
        noOpLog("", "");
        decodedText = decodedText.replace("\\r", "");
        SystemClock.elapsedRealtime();
        emptyString();
        return decodedText;
    }

    public static void noOpLog(String first, String second) {/* no-op */}

    public static String emptyString() {
        return "q9071k0gnvoxp07d";
    }

    @Override
    public final boolean onLongClick(View v) {
        // Without storage permission the press is not consumed (false).
        if (!((BrowserActivity) activity).checkStoragePermission()) {
            return false;
        }
        WebView.HitTestResult result = webView.getHitTestResult();
        // The hit test is read at press time, so the result reflects the element under the last
        // touch.
        if (result.getType() != WebView.HitTestResult.IMAGE_TYPE && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        if (!AppConfig.imageMenuEnabled) {
            // A disabled menu still consumes the press, which stops further long-click handling
            // without showing anything.
            return true;
        }
        AppConfig.prepareImageMenu(activity);
        String[] items =
                new String[] {
                    activity.getString(R.string.image_menu_first_item),
                    activity.getString(R.string.image_menu_second_item),
                    activity.getString(R.string.image_menu_third_item),
                    activity.getString(R.string.image_menu_last_item)
                };

        final AlertDialog dialog =
                new AlertDialog.Builder(activity)
                        .setSingleChoiceItems(
                                items, 0, new ImageChoiceListener(this, result))
                        .create();
        // A cancelable dialog can be dismissed by back or an outside touch, and then no choice
        // handler runs.
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.image_menu_title));
        dialog.show();
        return true;
    }
}
