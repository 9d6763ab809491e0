package app.browser2;

import android.content.DialogInterface;

import app.browser3.BrowserActivity;

/**
 * The notice dialog's confirm button opens the notice's URL in the browser.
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
        if (url != null && !url.isEmpty()) {
            activity.loadUrl(url);
        }
    }
}
