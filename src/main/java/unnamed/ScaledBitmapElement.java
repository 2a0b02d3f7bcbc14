/*
 * Draws a drawable capped at half of config.headHeight per side, centred in the padded rectangle,
 * then raised by half of how much wider than tall that rectangle is. Filtering and bitmap
 * antialiasing are enabled first.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ScaledBitmapElement extends DrawableElement {

    public ScaledBitmapElement(Drawable mDrawable, int mIndex, DrawableDimens config) {
        super(mIndex, mDrawable, config);
    }

    @Override
    public void draw(Canvas canvas, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int width, int height) {
        Drawable drawable = this.getDrawable();
        drawable.setFilterBitmap(true);
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getPaint().setAntiAlias(true);
        }

        int d_w = drawable.getIntrinsicWidth();
        int d_h = drawable.getIntrinsicHeight();

        int w = d_w > getConfig().headHeight / 2 ? getConfig().headHeight / 2 : d_w;
        int h = d_h > getConfig().headHeight / 2 ? getConfig().headHeight / 2 : d_h;

        int dw = paddingRight - paddingLeft;
        int dh = paddingBottom - paddingTop;

        int x = (paddingRight - paddingLeft - w >> 1) + paddingLeft;
        int y = (paddingBottom - paddingTop - h >> 1) + paddingTop;

        // z is (dw - dh) / 2 rounded down. A 120x80 area gives z 20, moving the drawable up 20
        // pixels; a taller-than-wide area gives a negative z and moves it down.
        int z = (dw - dh) >> 1;
        drawable.setBounds(x, y - z, w + x, h + y - z);
        drawable.draw(canvas);
    }
}
