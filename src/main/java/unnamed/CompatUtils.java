/*
 * Picks between a newer Android API and its older equivalent by comparing the running SDK level
 * with the level where the newer call appeared, for reading colors and drawables and for clearing
 * a view's background.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class CompatUtils {

    public static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    public static int getColorCompat(Context context, int resId) {
        if (isSdkAtLeast(Build.VERSION_CODES.M)) {
            return context.getColor(resId);
        } else {
            return context.getResources().getColor(resId);
        }
    }

    public static Drawable getDrawableCompat(Context context, int resId) {
        if (isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            return context.getDrawable(resId);
        } else {
            //noinspection deprecation
            return context.getResources().getDrawable(resId);
        }
    }

    public static void clearBackground(View view) {
        if (isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            view.setBackground(null);
        } else {
            // Below Jelly Bean the background is replaced by a transparent color instead of being
            // removed.
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
