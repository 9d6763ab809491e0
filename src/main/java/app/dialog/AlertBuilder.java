/*
 * Holds dialog settings in an AlertParams and turns them into an AlertDialogWrapper in create.
 * Only the negative listener has a setter here.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.shell.R;

/**
 * Builds an AlertDialogWrapper from its params.
 */
public final class AlertBuilder {
    public final AlertParams params;

    public AlertBuilder(Context context) {
        this.params = new AlertParams(context);
    }

    public AlertBuilder setNegativeListener(DialogInterface.OnClickListener listener) {
        params.negativeListener = listener;
        return this;
    }

    public AlertDialogWrapper create() {
        AlertDialogWrapper dialog = new AlertDialogWrapper(params.context);
        // Params that are not set are skipped, so the dialog keeps its defaults for them.
        if (params.title != null) {
            dialog.setTitle(params.title);
        }
        if (params.message != null) {
            dialog.setMessage(params.message);
        }
        if (params.positiveListener != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        }
        if (params.negativeListener != null) {
            // The negative button's label always comes from the az string resource, whatever text
            // the params hold.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.context.getText(R.string.az), params.negativeListener);
        }
        if (params.items != null) {
            dialog.setItems(params.items, params.itemsListener);
        }
        // The cancel listener is set even when it is null.
        dialog.setOnCancelListener(params.onCancelListener);
        return dialog;
    }
}
