package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

import app.browser2.ConfigParser;
import app.runner.ActionRunnable;

/**
 * The saved-file dialog's buttons: 1 opens the file, 0 closes the dialog.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final ActionRunnable action;
    public final int mode;

    public DialogClickListener(ActionRunnable action, int mode) {
        this.action = action;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (mode != 1) {
            return;
        }
        File file = (File) action.first;
        Context context = (Context) action.second;
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            ConfigParser.showMessage(context, String.valueOf(e.getMessage()));
        }
    }
}
