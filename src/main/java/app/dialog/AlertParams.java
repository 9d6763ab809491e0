/*
 * Holds the text, item list and click and cancel listeners that an alert is built from. Only the
 * context is fixed at construction; every other field is set afterwards and may stay null.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * What an AlertBuilder's dialog shows.
 */
public final class AlertParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemsListener;
    public DialogInterface.OnCancelListener onCancelListener;

    public AlertParams(Context context) {
        this.context = context;
    }
}
