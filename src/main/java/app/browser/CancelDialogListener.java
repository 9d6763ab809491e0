package app.browser;

import android.content.DialogInterface;

import app.browser3.BrowserActivity;

/**
 * Cancelling the file chooser menu hands the page an empty result.
 */
public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    public final BrowserActivity activity;

    public CancelDialogListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelFileCallbacks();
    }
}
