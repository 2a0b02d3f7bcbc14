/*
 * Draws one drawable centred across the width and centred vertically inside the head band from
 * DrawableDimens. Its size is capped at config.padding in each axis. Bitmap filtering is turned on
 * first, and for a BitmapDrawable so is paint antialiasing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class CenteredBitmapElement extends DrawableElement {
    
    public CenteredBitmapElement(Drawable drawable, int index, DrawableDimens config) {
        super(index, drawable, config);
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

        // Each side is clamped on its own, so the aspect ratio is not kept: a 120x60 drawable with
        // padding 80 is drawn 80x60.
        int w = d_w > getConfig().padding ? getConfig().padding : d_w;
        int h = d_h > getConfig().padding ? getConfig().padding : d_h;

        // The shift binds looser than the minus, so this is (width - w) / 2 rounded down. For
        // example, width 200, w 80 and paddingLeft 10 give x 70.
        int x = (width - w >> 1) + paddingLeft;
        int y = getConfig().topOffset + paddingTop + (getConfig().headHeight - h >> 1);

        drawable.setBounds(x, y, w + x, h + y);
        drawable.draw(canvas);
    }
}
