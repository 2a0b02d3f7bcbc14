/*
 * Builds Typeface objects from two font files in the app's assets; a missing or renamed asset
 * makes creation fail when the method is called.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {

    public static Typeface loadDinFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DINMittelSchrift-Alternate.otf");
    }

    public static Typeface loadYuantiFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Yuanti.ttf");
    }
}
