/*
 * Animatable alpha property for drawables that also works below KitKat, where Drawable has no
 * getAlpha, by remembering set values itself.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Property;

import java.util.WeakHashMap;

/** Property that handles alpha compatibility for drawables. */
public class DrawableAlphaProperty extends Property<Drawable, Integer> {

    public static final Property<Drawable, Integer> DRAWABLE_ALPHA = new DrawableAlphaProperty();

    /**
     * Weak keys, so caching a drawable does not keep it alive.
     */
    private final WeakHashMap<Drawable, Integer> alphaCache;

    private DrawableAlphaProperty() {
        super(Integer.class, "drawableAlphaCompat");
        alphaCache = new WeakHashMap<>();
    }

    @Override
    public Integer get(Drawable drawable) {
        return getDrawableAlphaCompat(drawable);
    }

    @Override
    public void set(Drawable drawable, Integer alpha) {
        setDrawableAlphaCompat(drawable, alpha);
    }

    public Integer getDrawableAlphaCompat(Drawable drawable) {
        // Below KitKat, a drawable never set through this property reads as 255 (0xFF).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? Integer.valueOf(drawable.getAlpha())
                : alphaCache.containsKey(drawable) ? alphaCache.get(drawable) : Integer.valueOf(0xFF);
    }

    public void setDrawableAlphaCompat(Drawable drawable, Integer alpha) {
        // The value is cached before setAlpha only on older versions; newer ones read it back from
        // the drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alphaCache.put(drawable, alpha);
        }
        drawable.setAlpha(alpha);
    }
}
