/*
 * Collects a title, a message and two buttons in public fields, then builds and shows an
 * AlertDialog from them; set the fields before calling show.
 */
package app.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A two-button message dialog.
 */
public final class ErrorDialog {
    public final Context context;
    public String title;
    public String message;
    public String firstButtonText;
    public DialogInterface.OnClickListener firstButtonListener;
    public String secondButtonText;
    public DialogInterface.OnClickListener secondButtonListener;

    public ErrorDialog(Context context) {
        this.context = context;
    }

    /**
     * Because of setCancelable(false), Back and touches outside the dialog cannot close it, so the
     * user must press one of the two buttons. The method returns the dialog it displayed.
     */
    public AlertDialog show() {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(firstButtonText, firstButtonListener)
                .setNegativeButton(secondButtonText, secondButtonListener)
                .show();
    }
}
