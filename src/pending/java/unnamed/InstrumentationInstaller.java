/*
 * Finds the process's current Instrumentation by reflection on ActivityThread and replaces it with
 * a TimingInstrumentation that wraps the existing one. install reports success through
 * isInstalled, which stays false when any step throws.
 */
package unnamed;

import android.app.Instrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InstrumentationInstaller {
    private static boolean installed = false;

    /**
     * Every exception is swallowed, so a failure before the field is written leaves the original
     * instrumentation in place and installed false.
     */
    public static void install() {
        try {
            installHook();
            installed = true;
        } catch (Exception ignore) {

        }
    }

    static boolean isInstalled() {
        return installed;
    }

    private static void installHook() throws ClassNotFoundException, NoSuchMethodException,
            InvocationTargetException, IllegalAccessException, NoSuchFieldException {
        Class threadClass = Class.forName("android.app.ActivityThread");
        Method currentThreadMethod = threadClass.getDeclaredMethod("currentActivityThread");
        boolean isAccessible = currentThreadMethod.isAccessible();
        if (!isAccessible) {
            currentThreadMethod.setAccessible(true);
        }
        // currentActivityThread is static, so it is invoked with a null receiver. Accessibility is
        // restored afterwards if it was off.
        Object activityThread = currentThreadMethod.invoke(null);
        if (!isAccessible) {
            currentThreadMethod.setAccessible(isAccessible);
        }
        Field instrumentationField = threadClass.getDeclaredField("mInstrumentation");
        isAccessible = instrumentationField.isAccessible();
        if (!isAccessible) {
            instrumentationField.setAccessible(true);
        }
        Instrumentation hostInstrumentation = (Instrumentation) instrumentationField.get(activityThread);
        // The wrapper receives the previous instance, so the calls it handles can still reach the
        // original.
        instrumentationField.set(activityThread, new TimingInstrumentation(hostInstrumentation));
        if (!isAccessible) {
            instrumentationField.setAccessible(isAccessible);
        }
    }
}
