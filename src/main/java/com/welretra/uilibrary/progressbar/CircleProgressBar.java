package com.welretra.uilibrary.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to maxProgress, with a text in
 * its middle. The text is progressText formatted with the shown progress (progress scaled from
 * maxProgress to showMaxProgress, e.g. milliseconds to seconds), followed by a smaller
 * subProgressText.
 */
public class CircleProgressBar extends View {

    private long maxProgress = 100;
    private long progress;
    private long showMaxProgress = 100;
    private String progressText = "";
    private String subProgressText = "";

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint subTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(28 * density);
        subTextPaint.setColor(Color.WHITE);
        subTextPaint.setTextAlign(Paint.Align.LEFT);
        subTextPaint.setTextSize(14 * density);
    }

    public void setMaxProgress(long maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public long getMaxProgress() {
        return maxProgress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    public long getProgress() {
        return progress;
    }

    public void setShowMaxProgress(long showMaxProgress) {
        this.showMaxProgress = showMaxProgress;
        invalidate();
    }

    public long getShowMaxProgress() {
        return showMaxProgress;
    }

    /** The progress as shown in the text: progress scaled to showMaxProgress. */
    public long getCurrentShowProgress() {
        if (maxProgress <= 0) {
            return 0;
        }
        return progress * showMaxProgress / maxProgress;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText == null ? "" : progressText;
        invalidate();
    }

    public void setSubProgressText(String subProgressText) {
        this.subProgressText = subProgressText == null ? "" : subProgressText;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        subTextPaint.setTypeface(typeface);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = progressPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        arcRect.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawOval(arcRect, ringPaint);
        if (maxProgress > 0) {
            float sweep = 360f * Math.min(progress, maxProgress) / maxProgress;
            canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
        }
        String text = progressText.isEmpty() ? "" : String.format(progressText, getCurrentShowProgress());
        if (text.isEmpty() && subProgressText.isEmpty()) {
            return;
        }
        float textWidth = textPaint.measureText(text);
        float subWidth = subTextPaint.measureText(subProgressText);
        float x = (getWidth() - textWidth - subWidth) / 2f;
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, x, y, textPaint);
        canvas.drawText(subProgressText, x + textWidth, y, subTextPaint);
    }
}
