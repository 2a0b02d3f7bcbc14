/*
 * Holds the shared styling for lyric views. It reads highlight colour, normal colour, text size
 * and row gap from XML attributes and builds one anti-aliased Paint from them. Subclasses draw
 * with the protected paint and fields, and the setters update the fields and request a redraw.
 */
package com.hh.room_music.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.hh.room_music.R;

import unnamed.LyricListener;

public abstract class AbstractLyricView extends View implements LyricListener {

    /** 显示字体大小 */
    protected float    textSize    = 16f;
    /** 当前歌词颜色 */
    protected int      lightColor  = 0xFFFF00FF;
    /** 非当前歌词颜色 */
    protected int      normalColor = 0xFFEEEEEE;
    /** 上、下行歌词间隔 */
    protected int      rowMargin   = 36;
    protected Paint    paint;
    private   Rect     textBounds  = new Rect();

    public AbstractLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With the one-argument constructor attrs is null, and every read below falls back to its
        // default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AbstractLyricView);

        lightColor = ta.getColor(R.styleable.AbstractLyricView_LightColor, 0xFFFF00FF);
        normalColor = ta.getColor(R.styleable.AbstractLyricView_NormalColor, 0xFFEEEEEE);
        // The default is 16 dp converted to pixels and rounded, e.g. 48 px at density 3.
        textSize = ta.getDimensionPixelSize(R.styleable.AbstractLyricView_textSize, Math.round(16f * getDensity()));
        // The 36 fallback is used as raw pixels and is not scaled by density.
        rowMargin = ta.getDimensionPixelSize(R.styleable.AbstractLyricView_rowMargin, 36);

        // The TypedArray goes back to the system pool here and must not be read afterwards.
        ta.recycle();

        // Runs after the attribute reads so the paint picks up the XML size and normal colour.
        setupPaint();
    }

    public AbstractLyricView(Context context) {
        this(context, null);
    }

    public AbstractLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setupPaint() {
        // textSize is already in pixels; the default is 16 dp, so at density 3 the paint size is 48 px.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(normalColor);
    }

    public void setTextSize(int textSize) {
        // The argument is multiplied by density, e.g. 16 at density 2 becomes 32 px. requestLayout
        // follows because a new text size can change the measured height.
        this.textSize = textSize * getDensity();
        paint.setTextSize(this.textSize);
        requestLayout();
        invalidate();
    }

    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
        invalidate();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        invalidate();
    }

    public void setRowMargin(int rowMargin) {
        // No redraw is requested, so the new gap shows on the next draw.
        this.rowMargin = rowMargin;
    }

    protected int getTextHeight() {
        // Uses the ink bounds of one CJK glyph as the row height, which is smaller than the font's
        // full ascent-to-descent span.
        String text = "好";
        paint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.height();
    }

    protected float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

}
