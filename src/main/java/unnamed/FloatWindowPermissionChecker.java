package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Whether the app may draw floating windows over other apps.
 */
public final class FloatWindowPermissionChecker {
    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW, which the SDK hides. */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    private FloatWindowPermissionChecker() {
    }

    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Some ROMs gate overlays by app op even before M.
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (manager == null) {
                return true;
            }
            try {
                Method check = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
                Object mode = check.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
                return mode instanceof Integer && (Integer) mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                return true;
            }
        }
        return true;
    }
}
