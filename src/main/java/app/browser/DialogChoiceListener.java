/*
 * Handles a click in one of several dialogs, chosen by the mode given at construction: it opens
 * the all-files access settings, asks for the storage permission, runs the file chooser menu or
 * finishes the activity. Every click then dismisses the dialog, whatever the mode. The camera and
 * gallery results of the file chooser come back to the activity tagged with REQUEST_CAMERA and
 * REQUEST_FILE.
 */
package app.browser;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import app.browser3.BrowserActivity;
import app.permission.PermissionCompat;

/**
 * Dialog buttons: 0 storage dialog closed, 1 storage dialog opens the all-files access settings,
 * 2 storage dialog asks for the permission, 3 file chooser menu (camera, gallery, cancel),
 * 4 exit dialog: stay, 5 exit dialog: leave.
 */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    /**
     * These request codes tell the camera result apart from the gallery result when they return to
     * the activity.
     */
    public static final int REQUEST_CAMERA = 11;
    public static final int REQUEST_FILE = 10000;

    public final BrowserActivity activity;
    public final int mode;

    public DialogChoiceListener(BrowserActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 1:
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())));
                break;
            case 2:
                PermissionCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
            case 3:
                chooseFile(which);
                break;
            case 5:
                activity.finish();
                break;
            default:
                break;
        }
        // Modes 0 and 4 reach this point without any other action, so they only close the dialog.
        dialog.dismiss();
    }

    private void chooseFile(int which) {
        if (which == 0) {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes its photo to cameraUri, which must already be set, for example by
            // AppConfig.prepareMenu.
            capture.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraUri);
            activity.startActivityForResult(capture, REQUEST_CAMERA);
        } else if (which == 1) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.setType("image/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            activity.startActivityForResult(pick, REQUEST_FILE);
        } else {
            activity.cancelFileCallbacks();
        }
    }
}
