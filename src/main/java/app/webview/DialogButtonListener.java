/*
 * Dismisses the dialog, then opens param as a URI with an ACTION_VIEW intent. A null or empty
 * param only dismisses; the button index and name are never read.
 */
package app.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The prompt's button: opens the prompt's link.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String name;
    public final String param;

    public DialogButtonListener(Activity activity, String name, String param) {
        this.activity = activity;
        this.name = name;
        this.param = param;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (param != null && !param.isEmpty()) {
            // Throws ActivityNotFoundException if no app handles the URI.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(param)));
        }
    }
}
