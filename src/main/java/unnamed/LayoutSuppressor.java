/*
 * Calls ViewGroup's suppressLayout(boolean) through reflection. The method is looked up once and
 * cached in static fields for every later call.
 */
package unnamed;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class LayoutSuppressor {

    private static final String TAG = "ViewUtilsApi18";

    private static boolean sReflectionInitialized;
    private static Method suppressLayoutMethod;

    static void suppressLayout(@NonNull ViewGroup viewGroup, boolean suppress) {
        ensureMethodLoaded();
        if (suppressLayoutMethod != null) {
            try {
                suppressLayoutMethod.invoke(viewGroup, suppress);
            } catch (IllegalAccessException e) {
                Log.i(TAG, "Failed to invoke suppressLayout method", e);
            } catch (InvocationTargetException e) {
                Log.i(TAG, "Error invoking suppressLayout method", e);
            }
        }
    }

    /**
     * The initialized flag is set even when the lookup fails, so a missing method is not searched
     * for again and suppressLayout becomes a no-op.
     */
    private static void ensureMethodLoaded() {
        if (sReflectionInitialized) {
            return;
        }
        try {
            suppressLayoutMethod = ViewGroup.class.getDeclaredMethod(
                    "suppressLayout", boolean.class);
            suppressLayoutMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            Log.i(TAG, "Failed to retrieve suppressLayout method", e);
        }
        sReflectionInitialized = true;
    }

    /**
     * The private constructor prevents instances, so callers use the static method.
     */
    private LayoutSuppressor() {
    }
}
