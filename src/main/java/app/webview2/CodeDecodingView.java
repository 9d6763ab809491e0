/*
 * A BaseView whose constructor only calls the superclass, plus a static helper that Base64-decodes
 * a string, keeps the text after a fixed separator and unescapes it.
 */
package app.webview2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.ViewConfiguration;

import widget.BaseView;

import java.util.Collections;

public class CodeDecodingView extends BaseView {

    public CodeDecodingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        emptyValue();
    }

    /**
     * Base64解码，取分隔符之后的部分并还原转义字符；解码失败时原样返回
     */
    public static String decodeText(String str) {
        // Keeps element 1 of the split, the text between the first and any second separator.
        // Invalid Base64 or a missing separator throws, and the catch returns str unchanged.
        String filename;
        try {
            Thread.yield();
            byte[] b = Base64.decode(str, Base64.DEFAULT);
            String decoded = new String(b);
            emptyValue();
            logPair("b\u00fa\u0113", "b\u00fa\u0113");
            String array[] = decoded.split("b\u00fa\u0113");
            System.currentTimeMillis();
            filename = array[1];
        } catch (Exception e) {
            emptyValue();
            return str;
        }
        ViewConfiguration.getPressedStateDuration();
        emptyValue();
        Collections.emptySet();
        emptyValue();
        logPair("'", "'");
        filename = filename.replace("\\'", "'");
        emptyValue();
        emptyValue();
        System.nanoTime();
        // Runs after the apostrophe step, so "a\\nb" becomes "a", a newline, "b".
        filename = filename.replace("\\n", "\n");
        Collections.emptySet();
        emptyValue();
        logPair("\\r", "\\r");
        emptyValue();
        Collections.emptySet();
        // Removes escaped carriage returns entirely rather than converting them.
        filename = filename.replace("\\r", "");
        Runtime.getRuntime();
        emptyValue();
        return filename;
    }

    public static void logPair(String part1, String part2) {
    }

    public static java.lang.String emptyValue()
    {
        // Returns a fixed string that every caller here ignores.
        return "yg1y3r8sfjvbs0lmh00m22tlm3f";
    }

}
