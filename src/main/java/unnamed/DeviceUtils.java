package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowInsets;

/** What kind of screen the device has, for screens that go edge to edge. */
public class DeviceUtils {

    /** Long side at least this many times the short side: an 18:9 or taller "full screen". */
    private static final float FULL_SCREEN_RATIO = 1.97f;

    /** A tablet: the screen is of the large or xlarge size class. */
    public static boolean isPad(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The screen is turned sideways. */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** A tall screen of 18:9 or more. */
    public static boolean isFullscreenDevice(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        return shortSide > 0 && (float) longSide / shortSide >= FULL_SCREEN_RATIO;
    }

    /**
     * A screen with a cutout (notch) the content may draw around; known only for an activity
     * whose window is attached, on Android 9 and later.
     */
    public static boolean isImmersiveDevice(Context context) {
        if (Build.VERSION.SDK_INT >= 28 && context instanceof Activity) {
            WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
        return false;
    }
}
