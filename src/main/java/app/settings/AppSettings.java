package app.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * App-wide values read at start, and the media scan of saved files.
 */
public final class AppSettings {
    /* the installed version, set by the application at start */
    public static int versionCode;

    private AppSettings() {
    }

    public static void scanMediaFile(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
