/*
 * Answers the page's JavaScript dialog on each button click, then closes the dialog. The mode's
 * parity alone decides between confirm and cancel.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * The JS alert (1 confirm, 0 cancel) and confirm (3 confirm, 2 cancel) dialog buttons.
 */
public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int mode;

    public JsResultClickListener(JsResult result, int mode) {
        this.result = result;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Odd modes 1 and 3 confirm, even modes 0 and 2 cancel; the which argument is ignored.
        if (mode % 2 == 1) {
            result.confirm();
        } else {
            result.cancel();
        }
        dialog.dismiss();
    }
}
