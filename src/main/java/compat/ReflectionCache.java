package compat;

import java.lang.reflect.Method;

/**
 * The methods that ActionRunnable kind 3 invokes: name(target, boolean, String) and its two-argument form.
 */
public final class ReflectionCache {
    public static Method threeArgMethod;
    public static Method twoArgMethod;

    private ReflectionCache() {
    }

    /** Looks both forms up once on the receiver's class. */
    public static void lookUp(Class<?> receiverType, String name) {
        if (threeArgMethod != null || twoArgMethod != null) {
            return;
        }
        for (Method method : receiverType.getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            if (types.length == 3 && types[1] == boolean.class && types[2] == String.class) {
                threeArgMethod = method;
            } else if (types.length == 2 && types[1] == boolean.class) {
                twoArgMethod = method;
            }
        }
    }
}
