package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Process;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.browser2.ConfigCache;
import app.browser3.BrowserActivity;
import app.browser3.SdkBootstrapApplication;
import app.config.AppConfig;
import app.webview2.SecureWebView;

/** Shared by the browser tests: AppConfig restored after each test, the activity started as the app starts it. */
public abstract class BrowserTestSupport {
    private static final Map<Field, Object> DEFAULTS = new HashMap<>();
    protected ActivityController<BrowserActivity> controller;

    @Before
    public void saveConfig() throws Exception {
        if (DEFAULTS.isEmpty()) {
            for (Field field : AppConfig.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers())) DEFAULTS.put(field, field.get(null));
            }
        }
        AppConfig.homeUrl = "http://localhost:8080/home";
    }

    @After
    public void restoreConfig() throws Exception {
        for (Map.Entry<Field, Object> entry : DEFAULTS.entrySet()) entry.getKey().set(null, entry.getValue());
        ConfigCache.entries.clear();
        SdkBootstrapApplication.x5CoreLoaded = false;
        SdkBootstrapApplication.ready = false;
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Starts the browser and runs the main looper for the given time (10 ms creates the web view). */
    protected BrowserActivity start(Intent intent, long millis) {
        boolean x5 = SdkBootstrapApplication.x5CoreLoaded;
        controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        idle(millis);
        if (x5 && !SdkBootstrapApplication.x5CoreLoaded) {
            // the X5 SDK's one report of its missing core per sandbox came while starting: start again
            controller.pause().stop().destroy();
            SdkBootstrapApplication.x5CoreLoaded = true;
            return start(intent, millis);
        }
        return controller.get();
    }

    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Grants or refuses the all-files access that checkStoragePermission asks for on Android 11+. */
    protected static void setAllFilesAccess(BrowserActivity activity, boolean allowed) {
        ShadowEnvironment.addExternalDir(activity.getCacheDir().getPath());
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), activity.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** Loads the URL in the system view, which puts it in its history, and finishes it through the app's client. */
    protected static void finishPage(BrowserActivity activity, String url) {
        activity.loadUrl(url);
        shadowOf(activity.systemWebView).pushEntryToHistory(url);
        shadowOf(activity.systemWebView).getWebViewClient().onPageFinished(activity.systemWebView, url);
    }

    /** A server on this machine that answers the path with the body; the caller stops it. */
    protected static HttpServer serve(String path, String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The URL the current web view last loaded. */
    protected static String loadedUrl(BrowserActivity activity) {
        WebView view = activity.currentView instanceof SecureWebView
                ? (WebView) activity.x5WebView.getView() : activity.systemWebView;
        return shadowOf(view).getLastLoadedUrl();
    }
}
