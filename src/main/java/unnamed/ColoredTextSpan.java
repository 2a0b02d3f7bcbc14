/*
 * Replaces a run of text with the same characters drawn at a fixed size and an optional colour.
 * getSize and draw both build their paint through createTextPaint, so the width reserved matches
 * what is drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * 用来渲染一个 ColoredTextSpan
 */

public class ColoredTextSpan extends ReplacementSpan {
    /**
     * Passed straight to setTextSize, which takes pixels; no sp conversion happens in this class.
     */
    private int textSize;
    private int textColor;

    public ColoredTextSpan(int textSizeSp, int textColor) {
        this.textSize = textSizeSp;
        this.textColor = textColor;
    }

    /**
     * 相当于onMeasure
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the line keeps the height set by the surrounding text.
        CharSequence src = text.subSequence(start, end);
        TextPaint tp = createTextPaint(paint);
        int textWidth = (int) tp.measureText(src.toString());
        return textWidth;
    }

    /**
     * 相当于onDraw
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence src = text.subSequence(start, end);
        TextPaint tp = createTextPaint(paint);
        Paint.FontMetricsInt metricsInt = tp.getFontMetricsInt();
        // Moves the baseline so the glyph box's midpoint lands on the line's midpoint. For
        // example, y=50, ascent=-20, descent=5, top=20 and bottom=60 give 85/2=42 against 40, so y
        // becomes 48.
        y -= (y + metricsInt.descent + y + metricsInt.ascent) / 2 - ((top + bottom) / 2);
        canvas.drawText(src.toString(), x, y, tp);
    }

    private TextPaint createTextPaint(Paint oriPaint) {
        TextPaint tp = new TextPaint(oriPaint);
        tp.setTextSize(textSize);
        // A colour of 0 keeps whatever colour the copied paint already has.
        if (textColor != 0) {
            tp.setColor(textColor);
        }
        return tp;
    }
}
