/*
 * Click handler for camera-screen buttons, with behavior fixed by the mode passed at construction.
 * Mode 0 closes the activity, and mode 1 flips the activity's flash flag and applies it. Any other
 * value opens a share chooser for an intent built from decoded strings, started for result with
 * request code 100. decodeText turns each stored Base64 string into its text and falls back to the
 * stored string on failure.
 */
package app.share;

import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.browser3.TextDecoder;
import app.camera.activity.CameraActivity;

public final class ShareClickListener implements View.OnClickListener
{
    /**
     * Set once per listener. Every value other than 0 and 1 goes to the share branch.
     */
    public final int mode;
    public final CameraActivity activity;

    public ShareClickListener(CameraActivity cameraActivity, int mode)
    {
        this.mode = mode;
        this.activity = cameraActivity;

        constantTag();
    }

    @Override
    public final void onClick(View view)
    {
        switch (mode) {
        case 0: {
            activity.finish();
            constantTag();

            break;
        }
        case 1: {
            // The flag is changed first, so toggleFlash runs with the new value already in place.
            activity.flash_flag = !activity.flash_flag;
            activity.toggleFlash();
            constantTag();

            break;
        }
        default: {
            constantTag();
            noOp("7p+IZMSP7p+IZcSNeDV6SGxNU0h4NVREdXNTRFlXNWtjbTlwWkM1cGJuUmxiblF1WVdOMGFXOXVMa2RGVkY5RFQwNVVSVTVVeDVURHVzU0R4YXZIbE1TSu6fiGXEjWFhxI8=",
                "7p+IZMSP7p+IZcSNeDV6SGxNU0h4NVREdXNTRFlXNWtjbTlwWkM1cGJuUmxiblF1WVdOMGFXOXVMa2RGVkY5RFQwNVVSVTVVeDVURHVzU0R4YXZIbE1TSu6fiGXEjWFhxI8=");
            Intent shareIntent = new Intent(TextDecoder.decodeText(decodeText("7p+IZMSP7p+IZcSNeDV6SGxNU0h4NVREdXNTRFlXNWtjbTlwWkM1cGJuUmxiblF1WVdOMGFXOXVMa2RGVkY5RFQwNVVSVTVVeDVURHVzU0R4YXZIbE1TSu6fiGXEjWFhxI8=")));
            constantTag();
            Collections.emptyList();
            shareIntent.setType(TextDecoder.decodeText(decodeText("xavDusSR7p+IZcSNWldIRWljZVV3N3JFZzJsdFlXZGxMeXJIbE1PNnhJUEhtR1BFaXc9Pe6fiGXEje6fiMO8xJE=")));
            constantTag();

            // The chooser's outcome returns to the activity's onActivityResult with request code
            // REQUEST (100).
            activity.startActivityForResult(
                Intent.createChooser(shareIntent, TextDecoder.decodeText(decodeText("ZMeUxJPun4hlxI14NVRIbXNTTHg1VER1c1NENllDSjVvdXA1THFNNTd1MDU2Q0I1WnUrNTRtSHg1VER1c1NEWk1lVXhJMD3un4hlxI3HmGLEkw=="))),
                ShareClickListener.REQUEST
            );
            constantTag();

            break;
        }
        }
    }

    public static String constantTag()
    {
        return "uithd4mev2rp16ameos08s";
    }

    /**
     * Base64-decodes the input, takes the second separator-delimited part and
     * unescapes it; returns the input unchanged if that fails.
     */
    public static String decodeText(String encoded)
    {
        String text = encoded;
        try {
            VelocityTracker.obtain();
            byte[] decoded = Base64.decode(encoded, 0);
            Calendar.getInstance();
            text = new String(decoded);
            constantTag();
            Locale.getDefault();

            // If the decoded text lacks the separator, parts has one element and parts[1] throws.
            // The catch then returns the input as given.
            String parts[] = text.split("\ue7c8e\u010d");
            SystemClock.elapsedRealtime();
            text = parts[1];

        } catch (Exception ex) {
            constantTag();
            return encoded;
        }
        ViewConfiguration.getLongPressTimeout();

        constantTag();
        noOp("\\'", "\\'");
        String quote = "'";
        constantTag();
        noOp(quote, quote);
        // Unescaping runs in this order: \' first, then \n, then \r is removed. For example, a\nb
        // becomes a, a newline, then b.
        text = text.replace("\\'", quote);
        Executors.defaultThreadFactory();
        constantTag();
        noOp("\\n", "\\n");
        String newline = "\n";
        constantTag();
        VelocityTracker.obtain();
        text = text.replace("\\n", newline);

        Resources.getSystem();
        constantTag();

        noOp("\\r", "\\r");
        constantTag();
        text = text.replace("\\r", "");

        SystemClock.uptimeMillis();
        constantTag();

        return text;
    }
    public static void noOp(String first, String second)
    {

    }

    /**
     * Request code for the share chooser, matched against the code returned in the activity's
     * result callback.
     */
    private static final int REQUEST = 100;
}
