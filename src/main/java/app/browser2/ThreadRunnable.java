/*
 * Downloads the text at the given URL on whichever thread runs this task. When the flag is set,
 * each key=value line is stored in ConfigCache. Any failure is logged and dropped.
 */
package app.browser2;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.browser3.BrowserActivity;

/**
 * The start's background task: fetches the task URL; with the flag set, its key=value lines go to ConfigCache.
 */
public final class ThreadRunnable implements Runnable {
    public final BrowserActivity activity;
    public final String url;
    public final boolean flag;

    public ThreadRunnable(BrowserActivity activity, String url, boolean flag) {
        this.activity = activity;
        this.url = url;
        this.flag = flag;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                // Lines are read to the end even when the flag is off.
                while ((line = reader.readLine()) != null) {
                    int split = line.indexOf('=');
                    // The check split > 0 skips lines with no '=' and lines that start with it,
                    // which would give an empty key. For " a = b " the stored entry is a to b, and
                    // a later duplicate key overwrites an earlier one.
                    if (flag && split > 0) {
                        ConfigCache.entries.put(line.substring(0, split).trim(), line.substring(split + 1).trim());
                    }
                }
            } finally {
                // Disconnect runs after the reader closes, whether or not reading succeeded.
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("ThreadRunnable", "task failed: " + url, e);
        }
    }
}
