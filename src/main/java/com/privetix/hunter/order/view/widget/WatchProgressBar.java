package com.privetix.hunter.order.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The guard score bar of the guard info dialog: a rounded track filled up to progress of the
 * maximum (setmMaxValue); a full or empty maximum fills nothing past the track's end.
 */
public class WatchProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int mMaxValue = 100;
    private float progress;

    public WatchProgressBar(Context context) {
        this(context, null);
    }

    public WatchProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        fillPaint.setColor(Color.parseColor("#FF2741"));
    }

    public void setmMaxValue(int maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float part = mMaxValue <= 0 ? 0f : Math.max(0f, Math.min(1f, progress / mMaxValue));
        rect.set(0, 0, getWidth() * part, getHeight());
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
    }
}
