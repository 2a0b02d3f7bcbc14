package com.privetix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The frame picker laid over the strip of video frames: a box one frame wide that the finger drags
 * along the strip. While it moves the listener gets the box's left edge and width; when the finger
 * lifts it gets onScrollEnd.
 */
public class ChoiceCoverView extends View {

    public interface OnScrollBorderListener {
        /** @param viewX left edge of the box in this view, from 0 to the view width minus the box */
        void onScroll(float viewX, float width);

        void onScrollEnd();
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rectWidth;
    private float rectX;
    private float lastTouchX;
    private OnScrollBorderListener onScrollBorderListener;

    public ChoiceCoverView(Context context) {
        this(context, null);
    }

    public ChoiceCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(4);
    }

    public void setStrokeWidth(int strokeWidth) {
        borderPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /** The width of the box in pixels; 0 makes it a ninth of the view. */
    public void setRectWidth(int rectWidth) {
        this.rectWidth = rectWidth;
        invalidate();
    }

    public void setOnScrollBorderListener(OnScrollBorderListener listener) {
        this.onScrollBorderListener = listener;
    }

    private float boxWidth() {
        return rectWidth > 0 ? rectWidth : getWidth() / 9f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = borderPaint.getStrokeWidth() / 2f;
        canvas.drawRect(rectX + half, half, rectX + boxWidth() - half, getHeight() - half, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float max = Math.max(0, getWidth() - boxWidth());
                rectX = Math.max(0, Math.min(max, rectX + event.getX() - lastTouchX));
                lastTouchX = event.getX();
                invalidate();
                if (onScrollBorderListener != null) {
                    onScrollBorderListener.onScroll(rectX, boxWidth());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onScrollBorderListener != null) {
                    onScrollBorderListener.onScrollEnd();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
