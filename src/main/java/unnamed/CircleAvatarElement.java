/*
 * Draws an avatar drawable as a square of side config.headHeight, shrunk to fit the padded
 * rectangle, centred in it and moved down by config.topOffset. When config.selected is true, a
 * filled circle in a fixed ARGB colour is painted over the avatar.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class CircleAvatarElement extends DrawableElement {

    /**
     * Paint for the selection overlay, built once in the constructor and reused on every draw.
     */
    private Paint circlePaint;

    public CircleAvatarElement(Drawable drawable, int index, DrawableDimens config) {
        super(index, drawable, config);
        this.circlePaint = new Paint();
        this.circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.circlePaint.setColor(Color.parseColor("#80333333"));
    }

    @Override
    public void draw(Canvas canvas, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int width, int height) {
        int mH = getConfig().headHeight;
        int mW = getConfig().headHeight;

        // Nothing is drawn when headHeight is not positive, when the padded rectangle is empty, or
        // when the drawable wraps a recycled bitmap, which Android refuses to draw.
        if (mW > 0 && mH > 0) {
            Drawable mDrawable = this.getDrawable();
            if (!(mDrawable instanceof BitmapDrawable) || !((BitmapDrawable) mDrawable).getBitmap().isRecycled()) {

                int w = paddingRight - paddingLeft;
                int h = paddingBottom - paddingTop;
                if (w > 0 && h > 0) {
                    // Shrinking uses the smaller ratio so the square fits both axes: headHeight
                    // 100 in an 80x60 area gives rate 0.6 and a 60x60 avatar.
                    if (mW > w || mH > h) {
                        float rate = Math.min(w * 1.0F / (float) mW, h * 1.0F / (float) mH);
                        mH = (int) ((float) mH * rate);
                        mW = (int) ((float) mW * rate);
                    }

                    int x = paddingLeft + (w - mW) / 2;
                    int y = getConfig().topOffset + paddingTop + (h - mH >> 1);

                    mDrawable.setBounds(x, y, x + mW, y + mH);
                    mDrawable.draw(canvas);

                    // The overlay has radius mW / 2 around the centre of the bounds, so it covers
                    // the circle inscribed in the avatar square.
                    if (getConfig().selected) {
                        canvas.drawCircle((float) x + (float) mW / 2.0F, (float) y + (float) mH / 2.0F, (float) mW / 2.0F, circlePaint);
                    }
                }
            }
        }
    }
}
