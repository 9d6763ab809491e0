/*
 * A click on the notice dialog's close button only dismisses the dialog, whichever button index
 * arrives.
 */
package app.browser2;

import android.content.DialogInterface;

/**
 * The notice dialog's close button.
 */
public final class NegativeListener implements DialogInterface.OnClickListener {
    public final boolean cancelable;

    public NegativeListener(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
