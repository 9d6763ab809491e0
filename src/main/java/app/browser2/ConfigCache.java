package app.browser2;

import java.util.Hashtable;

/**
 * Settings fetched at run time (ThreadRunnable), read at start.
 */
public final class ConfigCache {
    public static final Hashtable entries = new Hashtable();

    private ConfigCache() {
    }
}
