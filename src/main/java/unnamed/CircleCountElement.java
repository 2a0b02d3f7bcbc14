/*
 * Draws a small filled circle in the given colour at the bottom-right corner of the head square
 * and writes the text over it in white at 10dp. The position comes from config.headHeight,
 * config.radius and config.topOffset. The text is measured with the paint on each draw so it can
 * be centred in the circle's box.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;

public class CircleCountElement extends DrawableElement {
    CharSequence text;
    int color;
    private Paint paint;
    protected final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    public CircleCountElement(CharSequence text, int color, int index, DrawableDimens config) {
        // A transparent ColorDrawable meets the base constructor's non-null requirement; draw
        // below is overridden and never paints it.
        super(index, new ColorDrawable(0), config);
        this.color = color;
        this.text = text;
        if (this.paint == null) {
            this.paint = new Paint();
        }
    }

    @Override
    public void draw(Canvas canvas, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int width, int height) {
        DrawableDimens mConfig = getConfig();

        // (x, y) is the top-left of a radius-sized box whose bottom-right corner meets the
        // bottom-right of the headHeight square centred in width and height; (z, k) is the
        // opposite corner.
        int x = (width - mConfig.headHeight >> 1) + paddingLeft + ((mConfig.headHeight) - mConfig.radius);
        int y = mConfig.topOffset + paddingTop + (height - mConfig.headHeight >> 1) + mConfig.headHeight - mConfig.radius;

        int z = x + mConfig.radius;
        int k = y + mConfig.radius;

        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);

        this.paint.setColor(this.color);

        // The circle sits at the box centre with radius radius / 2. With radius 20 and box
        // (100,100)-(120,120) it is centred at (110,110) with radius 10.
        canvas.drawCircle((x + z) >> 1, (y + k) >> 1, mConfig.radius / 2, paint);


        this.paint.setColor(Color.parseColor("#ffffff"));
        this.paint.setTextSize(DensityUtils.dpToPx(SkeletonDI.getInstance().getContext(), 10.0F));
        this.paint.getFontMetricsInt(fontMetrics);
        float dw = this.paint.measureText(text.toString());
        int l = text.length();
        // Baseline that centres the font's top-to-bottom span on the box centre: (y + k - bottom -
        // top) / 2.
        int dy = ((y + k) - fontMetrics.bottom - fontMetrics.top) >> 1;

        // Half the leftover width, added to x below, centres the measured text across the box.
        int dx = (int) (mConfig.radius - dw) >> 1;

        canvas.drawText(this.text, 0, l, dx + x, dy, this.paint);
    }
}
