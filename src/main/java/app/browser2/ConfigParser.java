/*
 * Holds string tables that are filled once at class load by running each encoded entry through
 * decodeBase64Text and then TextDecoder.decode, plus a static key-to-value map that parseEntry
 * fills on a first-write-wins basis. The other helpers act on the UI: showMessage shows text
 * through an Activity's UI thread or a long Toast, and bindControls wires up a BrowserActivity's
 * three buttons. configValues stays null until the first parseEntry call creates it, so code that
 * reads it before then sees null.
 */
package app.browser2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.browser.ButtonClickListener;
import app.runner.ActionRunnable;
import app.runner.ClickListener;
import app.browser3.TextDecoder;
import app.browser3.BrowserActivity;

public abstract class ConfigParser {
    public static int pendingCount;
    /**
     * Raw HashMap created lazily by parseEntry; once a key is stored, later calls with that key
     * leave it unchanged.
     */
    public static HashMap configValues;
    /**
     * Five entries, written only in the static block; indices 3 and 4 get values decoded earlier
     * than indices 0 to 2.
     */
    public static final String[] initialValues;
    /**
     * Eighteen entries, filled in index order by the static block and assigned once because the
     * field is final.
     */
    public static final String[] lookupTable;

    // Decodes the built-in string tables at class load.
    static {
        emptyString();
        Locale.getDefault();
        String[] values = new String[5];
        String fourth = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        noOpLog("", "");
        String fifth = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        VelocityTracker.obtain();
        values[0] = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        Parcel.obtain();
        values[1] = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        Collections.emptySet();
        values[2] = TextDecoder.decode(decodeBase64Text(""));
        // The two values decoded first go into the last two slots, so index order differs from
        // decode order.
        values[3] = fourth;
        values[4] = fifth;
        // Publish the array only after every slot is set, so the final field never holds a partly
        // filled table.
        initialValues = values;
        emptyString();
        System.currentTimeMillis();
        String[] table = new String[18];
        table[0] = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        noOpLog("", "");
        table[1] = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        noOpLog("", "");
        table[2] = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        System.currentTimeMillis();
        table[3] = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        table[4] = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        noOpLog("", "");
        table[5] = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        Resources.getSystem();
        table[6] = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        noOpLog("", "");
        table[7] = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        noOpLog("", "");
        table[8] = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        noOpLog("", "");
        table[9] = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        noOpLog("", "");
        table[10] = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        noOpLog("", "");
        table[11] = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        noOpLog("", "");
        table[12] = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        table[13] = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        Looper.getMainLooper();
        table[14] = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        ViewConfiguration.getLongPressTimeout();
        table[15] = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        Locale.getDefault();
        table[16] = TextDecoder.decode(decodeBase64Text(""));
        emptyString();
        TimeUnit.values();
        table[17] = TextDecoder.decode(decodeBase64Text(""));
        lookupTable = table;
        emptyString();
    }

    // Stores an entry once; a value of the form name="value"] keeps only the unquoted value.
    public static void parseEntry(String key, String value) {
        // Create the map on first use so callers need no separate setup step.
        if (configValues == null) {
            configValues = new HashMap();
        }
        // First value wins: a repeated key returns here, even if the new value is different or
        // null.
        if (configValues.containsKey(key)) {
            emptyString();
            return;
        }
        // A null value is stored as is, so the key exists but maps to null and blocks later values
        // for that key.
        if (value != null) {
            emptyString();
            noOpLog("=", "=");
            if (value.contains("=")) {
                // Limit 2 splits at the first '=' only, so '=' characters inside the value
                // survive; for example, id="a=b"] gives parts ["id", "\"a=b\"]"].
                String[] parts = value.split("=", 2);
                if (parts != null && parts.length >= 2) {
                    String part = parts[1];
                    emptyString();
                    Runtime.getRuntime();
                    emptyString();
                    noOpLog("", "");
                    // Strip every double quote and then every ']', not only those at the ends:
                    // "\"42\"]" becomes 42.
                    String unquoted = part.replace("\"", "");
                    emptyString();
                    ViewConfiguration.getPressedStateDuration();
                    value = unquoted.replace("]", "");
                    configValues.put(key, value);
                }
            } else {
                configValues.put(key, value);
            }
        } else {
            configValues.put(key, value);
        }
        emptyString();
    }

    public static void showMessage(Context context, String message) {
        // An Activity gets the message posted to its UI thread through ActionRunnable, with the
        // same context, message and the code 13; other contexts show a long Toast directly from
        // the calling thread.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new ActionRunnable(context, message, 13));
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
        emptyString();
    }

    public static void bindControls(Context context, String title) {
        // The cast throws ClassCastException if the context is not a BrowserActivity.
        BrowserActivity activity = (BrowserActivity) context;
        activity.emptyStateView.setVisibility(View.VISIBLE);
        // The listener must be set before performClick so that the click runs this new
        // ClickListener, with the given title and code 2, at once.
        activity.leftButton.setOnClickListener(new ClickListener(activity, title, 2));
        activity.leftButton.performClick();
        // The right and middle buttons share the ButtonClickListener class and differ only by the
        // code 1 or 2.
        activity.rightButton.setOnClickListener(new ButtonClickListener(activity, 1));
        activity.middleButton.setOnClickListener(new ButtonClickListener(activity, 2));
        emptyString();
    }

    public static String emptyString() {
        return "";
    }

    public static void noOpLog(String args1, String args2) {/* no-op */}

    // Decodes Base64 text and takes the part after the separator; returns the input if that fails.
    public static String decodeBase64Text(String encodedText) {
        String decodedText;
        try {
            Thread.yield();
            // Flag 0 is Base64.DEFAULT; text that is not valid Base64 throws and is caught below,
            // returning the input unchanged.
            byte[] bytes = Base64.decode(encodedText, 0);
            Thread.yield();
            String text = new String(bytes);
            emptyString();
            SystemClock.elapsedRealtime();
            String[] split = text.split("");
            System.nanoTime();
            decodedText = split[1];
        } catch (Exception ex) {
            emptyString();
            return encodedText;
        }
        Parcel.obtain();
        emptyString();
        SystemClock.elapsedRealtime();
        emptyString();
        // Turn each escaped \' sequence into a plain apostrophe.
        decodedText = decodedText.replace("\\'", "'");
        emptyString();
        noOpLog("", "");
        emptyString();
        noOpLog("\n", "\n");
        decodedText = decodedText.replace("", "\n");
        Runtime.getRuntime();
        emptyString();
        noOpLog("", "");
        emptyString();
        noOpLog("", "");
        decodedText = decodedText.replace("", "");
        Collections.emptyList();
        emptyString();
        return decodedText;
    }
}
