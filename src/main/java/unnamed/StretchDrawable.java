/*
 * Draws the wrapped drawable stretched to fill exactly the given box, with no centering, no
 * filtering and no check for a recycled bitmap.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class StretchDrawable extends DrawableElement {

    public StretchDrawable(Drawable drawable, int type, DrawableDimens dimens) {
        super(type, drawable, dimens);
    }

    @Override
    public void draw(Canvas canvas, int l, int t, int r, int b, int alpha, int fixedWidth) {
        Drawable drawable = getDrawable();
        drawable.setBounds(l, t, r, b);
        drawable.draw(canvas);
    }
}
