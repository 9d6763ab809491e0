package app.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.browser3.BrowserActivity;
import app.shell.R;
import app.webview.DialogButtonListener;

/**
 * The app's settings, with plain defaults; the launcher and tests set them before the app starts.
 */
public final class AppConfig {
    /* Home page; several URLs separated by commas: one is picked */
    public static String homeUrl = "http://localhost:8080/";
    /* "" keeps the default colours and orientation */
    public static String statusBarColor = "";
    public static String orientation = "";
    public static String orientationLock = "";
    public static boolean fullscreen = false;
    public static boolean defaultFullscreen = false;
    public static boolean allowScreenshots = true;

    public static boolean startPageEnabled = true;
    public static boolean showStatusText = true;
    public static boolean offlinePageEnabled = false;
    public static boolean showToolbar = true;
    public static boolean showAddressBar = true;
    /* the title bar's title; "" keeps the bar hidden */
    public static String titleBarTitle = "";

    public static boolean showNotice = false;
    public static String noticeMessage = "";
    public static String noticeUrl = "";
    public static boolean noticeCancelable = true;

    public static boolean taskEnabled = false;
    public static String taskUrl = "";
    public static boolean taskFlag = false;

    public static boolean promptEnabled = false;
    public static String promptName = "";
    public static String promptParam = "";

    public static boolean requestPermissionsOnStart = false;
    /* camera and microphone, storage, location, phone: "true" asks for that group */
    public static String permissionFlags = "false,false,false,false";
    public static String umengAppKey = "";

    public static boolean confirmExit = false;
    public static boolean backKeyNavigation = true;
    public static boolean linksEnabled = true;
    public static boolean imageMenuEnabled = true;
    public static boolean customViewDisabled = false;
    public static boolean showMenuPopup = false;

    /* comma-separated parts of the URLs that stay in the app; "" keeps all */
    public static String internalUrlPatterns = "";
    public static String customScript = "";
    public static boolean scriptInjectionDisabled = false;
    public static boolean extraScriptEnabled = false;

    private AppConfig() {
    }

    /** Writes the Base64 payload of a data: URL to the file at path. */
    public static void copyFile(String data, String path) throws IOException {
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        }
    }

    /** Makes the file that the camera item of the file chooser menu writes its photo to. */
    public static void prepareMenu(BrowserActivity activity) {
        File photo = new File(activity.getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        activity.cameraUri = Uri.fromFile(photo);
    }

    /** Closes the menu popup before the image menu shows. */
    public static void prepareImageMenu(Activity activity) {
        if (activity instanceof BrowserActivity && ((BrowserActivity) activity).menuPopup != null) {
            ((BrowserActivity) activity).menuPopup.dismiss();
        }
    }

    /** The prompt that is configured now: shown again when it differs from the one stored. */
    public static String promptState(Activity activity) {
        return promptName + "," + promptParam;
    }

    public static void showPrompt(Activity activity, String name, String param) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.b6))
                .setMessage(name)
                .setPositiveButton(activity.getString(R.string.ak), new DialogButtonListener(activity, name, param))
                .setNegativeButton(activity.getString(R.string.az), null)
                .show();
    }
}
