package app.browser3;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.tencent.smtt.sdk.QbSdk;

import app.settings.AppSettings;

/**
 * The application: initialises the X5 web view SDK and keeps the app-wide state.
 */
public class SdkBootstrapApplication extends Application {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static int mainThreadId;
    /* true once the X5 core reports that it loaded */
    public static boolean x5CoreLoaded;
    /* true while fullscreen video is shown: Back restores the screen */
    public static boolean ready;
    public static boolean BUILD_ID_UPPER;
    public static boolean ENABLE_SDK;

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler(Looper.getMainLooper());
        mainThreadId = Process.myTid();
        try {
            AppSettings.versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean loaded) {
                x5CoreLoaded = loaded;
            }
        });
    }
}
