package camera;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * The flash light of old devices, switched through the hidden hardware service found by reflection;
 * target and method stay null where that service does not exist.
 */
public final class MethodInvoker {
    public static final Object target;
    public static final Method method;

    static {
        Object service = null;
        Method setter = null;
        try {
            Object binder = Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class).invoke(null, "hardware");
            service = Class.forName("android.os.IHardwareService$Stub")
                    .getMethod("asInterface", IBinder.class).invoke(null, binder);
            setter = service.getClass().getMethod("setFlashlightEnabled", boolean.class);
        } catch (Exception | LinkageError e) {
            service = null;
            setter = null;
        }
        target = service;
        method = setter;
    }

    private MethodInvoker() {
    }

    public static Object invoke(Method method, Object target, Object[] args) {
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
