/*
 * Draws the wrapped drawable at the config width and height, centered in the given box, with
 * bitmap filtering and anti-aliasing on; a bitmap drawable whose bitmap is recycled is left
 * undrawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class CenteredDrawable extends DrawableElement {

    public CenteredDrawable(Drawable drawable, int type, DrawableDimens dimens) {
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
        int drawableWidth = getConfig().width;
        int drawableHeight = getConfig().height;
        // Centering halves the leftover space with a right shift: a 120x80 box and a 54x54 size
        // give offsets 33 and 13.
        l += (w - drawableWidth) >> 1;
        t += (h - drawableHeight) >> 1;
        b = t + drawableHeight;
        r = l + drawableWidth;
        drawable.setBounds(l, t, r, b);
        drawable.draw(canvas);
    }

}
