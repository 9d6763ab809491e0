/*
 * Saves the URL's response body to the public downloads folder on a background thread, under a
 * configured name or one guessed from the URL. It then posts a kind 12 ActionRunnable carrying the
 * file to the main handler. On any failure the error is logged, its message is shown, and nothing
 * is posted.
 */
package app.task;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.browser2.ConfigParser;
import app.browser3.BrowserActivity;
import app.browser3.SdkBootstrapApplication;
import app.runner.ActionRunnable;

/**
 * Kind 3: downloads the URL to a file in the downloads folder, then shows the saved-file dialog.
 */
public final class ActivityRunnable implements Runnable {
    public final BrowserActivity browser;
    public final Activity activity;
    public final String url;
    public final int kind;

    public ActivityRunnable(BrowserActivity browser, Activity activity, String url, int kind) {
        this.browser = browser;
        this.activity = activity;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The network and file work runs on a new thread so run returns at once.
        new Thread(this::download).start();
    }

    private void download() {
        // A name configured for this exact URL wins over the guessed one; a null map means there
        // are no configured names.
        Object configured = ConfigParser.configValues == null ? null : ConfigParser.configValues.get(url);
        String name = configured != null ? configured.toString() : URLUtil.guessFileName(url, null, null);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        // getName keeps only the last path segment, so a name such as a/b.apk is saved directly in
        // the downloads folder as b.apk.
        File file = new File(folder, new File(name).getName());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both streams close before disconnect runs, and an existing file with the same name
            // is overwritten.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("ActivityRunnable", "download failed: " + url, e);
            // valueOf turns a null exception message into the text "null" instead of failing.
            ConfigParser.showMessage(activity, String.valueOf(e.getMessage()));
            return;
        }
        // Reached only after a full copy without exceptions; the shared handler runs the
        // ActionRunnable on the main thread.
        SdkBootstrapApplication.mainHandler.post(new ActionRunnable(activity, file, 12));
    }
}
