package unnamed;

import android.os.Build;

import java.util.Locale;

/**
 * Device differences of floating windows.
 */
public final class FloatWindowCompat {
    private FloatWindowCompat() {
    }

    /**
     * Whether the overlay permission must be checked before showing a floating window even below
     * Android 7.1: from Android 6 on, and on ROMs (MIUI, EMUI, Flyme, ColorOS, Funtouch) that gate
     * overlays by their own switch.
     */
    public static boolean needsPermissionCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        return manufacturer.contains("xiaomi") || manufacturer.contains("huawei") || manufacturer.contains("meizu")
                || manufacturer.contains("oppo") || manufacturer.contains("vivo");
    }
}
