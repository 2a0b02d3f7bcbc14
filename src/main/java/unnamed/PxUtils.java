package unnamed;

import android.content.res.Resources;

/** Pixel sizes from dp by the screen's density, for code that has no Context at hand. */
public class PxUtils {

    /** dp in whole pixels, rounded to the nearest. */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }
}
