/*
 * Handles long presses on a platform android.webkit.WebView by offering a four-item image menu.
 * onLongClick runs a fixed chain of checks: storage permission through BrowserActivity, then the
 * WebView hit test type, then AppConfig.imageMenuEnabled. Only after all three pass does it call
 * AppConfig.prepareImageMenu and show a dialog whose choices go to a DownloadTask built from this
 * listener and the hit test result. decodeText is a separate static helper that turns Base64 text
 * into a string.
 */
package app.browser2;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import java.util.Calendar;

import media.player.R;

import app.config.AppConfig;
import app.browser3.BrowserActivity;
import app.webview2.CodeDecodingView;

public final class NativeWebLongClickListener implements View.OnLongClickListener {
    public final Activity activity;
    public final WebView webView;

    /**
     * The constructor requires a BrowserActivity and a CodeDecodingView, so the casts in
     * onLongClick rely on those types.
     */
    public NativeWebLongClickListener(BrowserActivity activity, CodeDecodingView webView) {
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
            String text = new String(bytes);
            emptyString();
            noOpLog("\u01d4b\u0107", "\u01d4b\u0107");
            // Element 1 is the text between the first and second separator; for example, decoded
            // text "x<sep>it\'s\\n" yields "it\'s\\n" before the replacements below.
            String[] split = text.split("\u01d4b\u0107");
            ViewConfiguration.getPressedStateDuration();
            decodedText = split[1];
        } catch (Exception ignored) {
            emptyString();
            return encodedText;
        }
        emptyString();
        Parcel.obtain();
        emptyString();
        noOpLog("'", "'");
        decodedText = decodedText.replace("\\'", "'");
        ViewConfiguration.getPressedStateDuration();
        emptyString();
        noOpLog("\\n", "\\n");
        emptyString();
        SystemClock.elapsedRealtime();
        // After this step and the apostrophe step, the example above becomes "it's" followed by a
        // real newline; the next line removes literal \r sequences.
        decodedText = decodedText.replace("\\n", "\n");
        Parcel.obtain();
        emptyString();
        emptyString();
        noOpLog("", "");
        decodedText = decodedText.replace("\\r", "");
        Calendar.getInstance();
        emptyString();
        return decodedText;
    }

    public static String emptyString() {
        return "bmje8ug0xgpvvhjs2re05k5ufw";
    }

    public static void noOpLog(String first, String second) {/* no-op */}

    @Override
    public final boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed, so other long-click handling on the
        // view can still run.
        if (!((BrowserActivity) activity).checkStoragePermission()) {
            return false;
        }
        WebView.HitTestResult result = webView.getHitTestResult();
        // Only image hits and linked image hits go on to the menu; other hit types return false.
        if (result.getType() != WebView.HitTestResult.IMAGE_TYPE && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        if (!AppConfig.imageMenuEnabled) {
            // With the menu turned off, the press is consumed (true) but no dialog appears.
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
                                items,
                                0,
                                new DownloadTask(this, result))
                        .create();
        // Back or a touch outside closes the dialog without calling DownloadTask.
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.image_menu_title));
        dialog.show();
        return true;
    }
}
