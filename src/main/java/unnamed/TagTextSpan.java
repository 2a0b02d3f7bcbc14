/*
 * Replaces a run of text with the same characters drawn in light grey at a size given in sp. It
 * reserves 8dp of extra width and insets the text a few dp from the start. getSize and draw share
 * createTextPaint, so the measured and drawn text use one size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * 渲染一个 TagSpan
 */

public class TagTextSpan extends ReplacementSpan {

    private Context context;
    private int textSizeSp;

    public TagTextSpan(Context context, int textSizeSp) {
        this.context = context;
        this.textSizeSp = textSizeSp;
    }

    /**
     * 相当于onMeasure
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence src = text.subSequence(start, end);
        TextPaint tp = createTextPaint(paint);
        int textWidth = (int) tp.measureText(src.toString());

        // The 8dp added here makes room for the left inset applied in draw, plus space after the
        // text.
        return textWidth + DensityUtils.dip2px(context, 8);
    }

    /**
     * 相当于onDraw
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence src = text.subSequence(start, end);
        TextPaint tp = createTextPaint(paint);
        Paint.FontMetricsInt metricsInt = tp.getFontMetricsInt();
        // Moves the baseline so the middle of the glyph box sits at the middle of the line between
        // top and bottom.
        y -= (y + metricsInt.descent + y + metricsInt.ascent) / 2 - ((top + bottom) / 2);
        canvas.save();

        // Sizes above 4sp get a 4dp left inset and smaller ones get 3dp; for example, textSizeSp
        // 10 draws at x plus 4dp.
        if (textSizeSp > 4) {
            canvas.drawText(src.toString(), x + DensityUtils.dip2px(context, 4), y, tp);
        } else {
            canvas.drawText(src.toString(), x + DensityUtils.dip2px(context, 3), y, tp);
        }

        canvas.restore();
    }

    private TextPaint createTextPaint(Paint oriPaint) {
        TextPaint tp = new TextPaint(oriPaint);
        tp.setColor(Color.parseColor("#E8E8E8"));
        // textSizeSp goes through DensityUtils.sp2px here, unlike the raw size used for width
        // padding.
        tp.setTextSize(DensityUtils.sp2px(context, textSizeSp));
        return tp;
    }
}
