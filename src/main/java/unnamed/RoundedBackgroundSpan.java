/*
 * Draws a run of text on a rounded rectangle in its own colors. getSize stores the padded width in
 * textWidth, which draw uses for the rectangle, so draw relies on getSize having measured the same
 * text first.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {
    // 圆角半径
    private static int CORNER_RADIUS = 8;

    // 背景颜色
    private int backgroundColor = 0;
    private int textColor = 0;
    private int verticalInset = 2;

    private int textWidth;

    private float spanHeight = 0;

    public RoundedBackgroundSpan(int backgroundColor, int textColor, int verticalInset, float spanHeight) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.verticalInset = verticalInset;
        this.spanHeight = spanHeight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);

        float cornery = paint.descent() - paint.ascent();
        // extra is spanHeight minus the font height; it raises the rectangle top, and half of it
        // lifts the baseline.
        float extra = spanHeight-cornery;

        // verticalInset is divided as an int: with 2, the top is y + ascent - extra - 3 and the
        // bottom y + descent + 1.
        RectF rect = new RectF(x, y+ paint.ascent()-verticalInset/2-extra-verticalInset+verticalInset/4, x + textWidth, y + paint.descent()-verticalInset/2-verticalInset/4+verticalInset);
        canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);

        // draw changes the passed Paint's color and anti-aliasing and leaves them set.
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x+CORNER_RADIUS, y-(extra)/2 - verticalInset/2, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // CORNER_RADIUS pads each side: text 40 px wide gives 56.
        textWidth = (int) (measureText(paint, text, start, end) + CORNER_RADIUS * 2);
        return textWidth;
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }
}
