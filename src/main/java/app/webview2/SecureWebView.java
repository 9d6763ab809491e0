/*
 * A WebView from the com.tencent.smtt.sdk library. Its constructor makes the inner view clickable
 * and gives it a TouchListener created with index 3 and this view. The static decodeText helper
 * decodes Base64, keeps the text after a fixed separator and unescapes it.
 */
package app.webview2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.WebView;

import app.runner.TouchListener;

import java.util.concurrent.TimeUnit;

public class SecureWebView extends WebView{
    @SuppressLint("SetJavaScriptEnabled")
    public SecureWebView(Context context, AttributeSet set){
        super(context,set);
        // Touch handling goes on the view returned by getView rather than on this wrapper.
        this.getView().setClickable(true);
        this.getView().setOnTouchListener(new TouchListener(3,this));
        emptyValue();
    }

    public static void logPair(String part1, String part2) {
    }

    /**
     * Base64解码，取分隔符之后的部分并还原转义字符；解码失败时原样返回
     */
    public static String decodeText(String str) {
        // Keeps element 1 of the split, the text between the first and any second separator.
        // Invalid Base64 or no separator throws, and the catch returns str unchanged.
        String filename;
        try {
            Runtime.getRuntime();
            byte[] b = Base64.decode(str, Base64.DEFAULT);
            ViewConfiguration.getPressedStateDuration();
            String decoded = new String(b);
            emptyValue();
            logPair("\u016b\u01d8\u0113", "\u016b\u01d8\u0113");
            String array[] = decoded.split("\u016b\u01d8\u0113");
            ViewConfiguration.getPressedStateDuration();
            filename = array[1];
        } catch (Exception e) {
            emptyValue();
            return str;
        }
        emptyValue();
        logPair("\\'", "\\'");
        emptyValue();
        logPair("'", "'");
        filename = filename.replace("\\'", "'");
        Thread.currentThread();
        emptyValue();
        TimeUnit.values();
        emptyValue();
        logPair("\n", "\n");
        // Escapes are undone in order: \' first, then \n to a newline, then \r removed.
        filename = filename.replace("\\n", "\n");
        emptyValue();
        logPair("\\r", "\\r");
        emptyValue();
        logPair("", "");
        filename = filename.replace("\\r", "");
        Parcel.obtain();
        emptyValue();
        return filename;
    }

    public static java.lang.String emptyValue()
    {
        // Returns a fixed string that every caller here ignores.
        return "ct6in9exrsc4zfppiurgzdrnndimw81ho2q9b";
    }

}
