package compat;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * ActivityThread's performStopActivity(token, saveState, reason) and (token, saveState), looked up
 * once; null where this Android has no such method.
 */
public final class ReflectionCache {
    public static final Method threeArgMethod = find(IBinder.class, boolean.class, String.class);
    public static final Method twoArgMethod = find(IBinder.class, boolean.class);

    private ReflectionCache() {
    }

    private static Method find(Class<?>... parameterTypes) {
        try {
            Method method = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("performStopActivity", parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
