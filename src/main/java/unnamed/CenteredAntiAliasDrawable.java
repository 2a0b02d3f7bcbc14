/*
 * Draws the wrapped drawable as a square of the config size, centered in the given box and moved
 * down by the config top offset, with filtering and anti-aliasing switched on first; a bitmap
 * drawable whose bitmap is recycled is not drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class CenteredAntiAliasDrawable extends DrawableElement {

    public CenteredAntiAliasDrawable(Drawable drawable, int type, DrawableDimens dimens) {
        super(type, drawable, dimens);
    }

    @Override
    public void draw(Canvas canvas, int l, int t, int r, int b, int alpha, int fixedWidth) {
        Drawable drawable = getDrawable();
        drawable.setFilterBitmap(true);
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getPaint().setAntiAlias(true);
            if (((BitmapDrawable) drawable).getBitmap().isRecycled()) {
                return;
            }
        }
        int w = r - l;
        int h = b - t;
        int drawableWidth = getConfig().size;
        int drawableHeight = getConfig().size;
        // Shifting right by one halves the spare space: a box 100 wide with size 54 gives l += 23,
        // and a size larger than the box makes the shift negative.
        l += (w - drawableWidth) >> 1;
        t += (h - drawableHeight) >> 1;
        t += getConfig().topOffset;
        drawable.setBounds(l, t, l + drawableWidth, t + drawableHeight);
        drawable.draw(canvas);
    }
}
