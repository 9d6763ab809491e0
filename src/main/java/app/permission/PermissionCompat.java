/*
 * Wraps the platform permission calls in static helpers. The check is made for this process's own
 * pid and uid, and every request uses the same code so the result can be matched.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

/**
 * Runtime permission checks and requests; requests use code 1, which BrowserActivity.onRequestPermissionsResult reads.
 */
public final class PermissionCompat {
    public static final int REQUEST_CODE = 1;

    private PermissionCompat() {
    }

    public static int checkPermission(Context context, String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, REQUEST_CODE);
    }
}
