/*
 * Draws a drawable as a square of side config.rowHeight, shrunk to fit the padded rectangle,
 * centred in it and moved down by config.bottomOffset. Nothing is drawn for a non-positive
 * rowHeight, an empty rectangle, or a BitmapDrawable whose bitmap has been recycled.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class SquareImageElement extends DrawableElement {

    public SquareImageElement(Drawable mDrawable, int mIndex, DrawableDimens config) {
        super(mIndex, mDrawable, config);
    }


    @Override
    public void draw(Canvas canvas, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int width, int height) {
        int mH = getConfig().rowHeight;
        int mW = getConfig().rowHeight;

        if (mW > 0 && mH > 0) {
            Drawable mDrawable = this.getDrawable();
            if (!(mDrawable instanceof BitmapDrawable) || !((BitmapDrawable) mDrawable).getBitmap().isRecycled()) {

                int w = paddingRight - paddingLeft;
                int h = paddingBottom - paddingTop;

                if (w > 0 && h > 0) {
                    // The smaller ratio keeps the square inside both axes: rowHeight 90 in a
                    // 60x120 area gives rate 0.667 and a 60x60 image, and the int casts truncate.
                    if (mW > w || mH > h) {
                        float rate = Math.min(w * 1.0F / (float) mW, h * 1.0F / (float) mH);
                        mH = (int) ((float) mH * rate);
                        mW = (int) ((float) mW * rate);
                    }

                    int x = paddingLeft + (w - mW) / 2;
                    // bottomOffset is added to the top, so a positive value moves the image down.
                    int y = getConfig().bottomOffset + paddingTop + (h - mH >> 1);

                    mDrawable.setBounds(x, y, x + mW, y + mH);
                    mDrawable.draw(canvas);
                }
            }
        }
    }
}
