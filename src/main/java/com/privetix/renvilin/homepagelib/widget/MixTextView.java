/*
 * Replaces TextView text drawing with its own per-line painting. It keeps the line breaks from
 * getLayout() but draws each line itself. Every line except the last, and except lines ending in a
 * line feed, is justified: its characters are drawn one at a time with the leftover width shared
 * out between them. onDraw caches the usable width and the current baseline in fields that
 * drawJustifiedLine reads.
 */
package com.privetix.renvilin.homepagelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * 非末行两端对齐绘制的文本控件
 */

public class MixTextView extends AppCompatTextView {

    private int measuredWidth;
    /**
     * Baseline y of the line being drawn. onDraw resets it on each pass and advances it by one
     * line height per line.
     */
    private int lineY;

    public MixTextView(Context context)
    {
        super(context);
    }

    public MixTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MixTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        // Cached in a field so drawJustifiedLine spreads each line's slack against the measured
        // width minus the horizontal padding.
        measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        String text = getText().toString();
        lineY = 0;
        lineY += getTextSize();
        Layout layout = getLayout();
        // Before the first layout pass there are no line breaks to follow, so nothing is drawn.
        if(layout == null) return;
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // Line height is the font height scaled by the layout's spacing. For example, ascent -38
        // and descent 10 give 48; with a multiplier of 1.2 and an add of 4 this is 61.6, which the
        // int cast truncates to 61.
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);
            // Only lines that wrapped are stretched. A line ending in a line feed, and the last
            // line, are drawn as-is from the left padding.
            if (i < layout.getLineCount() - 1) {
                if (endsWithoutNewline(line)) {
                    drawJustifiedLine(canvas, lineStart, line, width);
                } else {
                    canvas.drawText(line, getPaddingLeft(), lineY, paint);
                }
            } else {
                canvas.drawText(line, getPaddingLeft(), lineY, paint);
            }
            lineY += textHeight;
        }
    }

    // 逐字绘制，把剩余宽度平均分到字符间，使该行两端对齐
    private void drawJustifiedLine(Canvas canvas, int start, String line, float width) {
        float startX = getPaddingLeft();
        String sub;
        // A line opening with three spaces has them replaced by a single drawn space, and the rest
        // of the line is justified after it.
        if (startsWithIndent(start, line)) {
            sub = " ";
            canvas.drawText(sub, startX, lineY, getPaint());
            float lineX = StaticLayout.getDesiredWidth(sub, getPaint());
            startX += lineX;
            line = line.substring(3);
        }

        float lineX1 = 0.0F;
        int charStart = 0;
        int charEnd = line.length() - 1;
        String s;
        // Two leading characters with code 12288 are drawn together at their natural width and are
        // not spread apart.
        if (line.length() > 2 && line.charAt(0) == 12288 && line.charAt(1) == 12288) {
            sub = line.substring(0, 2);
            lineX1 = StaticLayout.getDesiredWidth(sub, getPaint());
            canvas.drawText(sub, startX, lineY, getPaint());
            startX += lineX1;
            charStart = 2;
        }
        // Leftover width is divided by one less than the remaining line length. For example, a
        // usable width of 300, a measured width of 280 and 5 characters give 20/4 = 5px added
        // after each character. The width was measured on the full line, before any prefix was
        // removed.
        float blank = (measuredWidth- width) / (float)charEnd;
        for (int j = charStart; j < line.length(); ++j) {
            s = String.valueOf(line.charAt(j));
            lineX1 = StaticLayout.getDesiredWidth(s, getPaint());
            canvas.drawText(s, startX, lineY, getPaint());
            startX += lineX1;
            startX += blank;
        }
    }

    private boolean startsWithIndent(int start, String line) {
        return line.length() > 3 && line.charAt(0) == 32 && line.charAt(1) == 32 && line.charAt(2) == 32;
    }

    private boolean endsWithoutNewline(String line) {
        return line != null && line.length() != 0 && line.charAt(line.length() - 1) != 10;
    }
}
