/*
 * Dismisses the notice dialog and, when a URL was given, passes it to the system as an ACTION_VIEW
 * intent so another app can open it.
 */
package app.browser2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.browser3.BrowserActivity;

/**
 * The notice dialog's confirm button opens the notice's URL.
 */
public final class PositiveListener implements DialogInterface.OnClickListener {
    public final BrowserActivity activity;
    public final String url;

    public PositiveListener(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A null or empty URL only closes the dialog.
        if (url != null && !url.isEmpty()) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
