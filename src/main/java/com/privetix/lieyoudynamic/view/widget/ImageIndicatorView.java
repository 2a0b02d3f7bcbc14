package com.privetix.lieyoudynamic.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The picture indicator of a matching card: one short bar per picture side by side, the bar of the
 * picture shown drawn solid and the others faded.
 */
public class ImageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private int count;
    private int currentIndex;

    public ImageIndicatorView(Context context) {
        this(context, null);
    }

    public ImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** count bars, the one at currentIndex marked. */
    public void setup(int currentIndex, int count) {
        this.count = count;
        this.currentIndex = currentIndex;
        invalidate();
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0 || getWidth() <= 0) {
            return;
        }
        float gap = getResources().getDisplayMetrics().density * 4;
        float width = (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (count - 1)) / count;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2;
        for (int i = 0; i < count; i++) {
            float left = getPaddingLeft() + i * (width + gap);
            bar.set(left, top, left + width, bottom);
            paint.setColor(i == currentIndex ? 0xFFFFFFFF : 0x66FFFFFF);
            canvas.drawRoundRect(bar, radius, radius, paint);
        }
    }
}
