/*
 * Turns the platform SeekBar on its side. Measurement and size changes reach the superclass with
 * width and height swapped, and drawing rotates the canvas so the horizontal bar appears vertical
 * with its minimum at the bottom. Touches are handled here rather than by SeekBar, turning the
 * finger's vertical position into progress, and every progress change re-runs the swapped size
 * handling.
 */
package com.hh.room_music.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 重写SeekBar，让SeekBar支持竖向设置，本来，原生的SeekBar只支持横向设置
 * 但是通过此复写，可以让SeekBar支持上下滑动，调节进度，方向是由下而上
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass lays out the track as if the view were h wide and w tall.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The superclass measures the rotated shape, and the result is swapped back, e.g. 200 x 30
        // is reported as 30 x 200.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override protected void onDraw(Canvas c) {
        // Rotating by -90 and then translating by -height maps drawing point (x, y) to (y, height
        // - x), so x = 0, the minimum, lands at the bottom edge.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void drawThumb(Canvas c) {
        Drawable thumb = getThumb();
        if (thumb != null) {
            Rect bounds = thumb.getBounds();
            c.save();
            c.rotate(90, bounds.exactCenterX(), bounds.exactCenterY());
            thumb.draw(c);
            c.restore();
        }
    }

    public void refreshLayout() {
        // Re-applies the swapped size with the current dimensions so the superclass recomputes
        // track and thumb positions.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Progress set from code also gets the layout refresh, not only touch input.
        refreshLayout();
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false and lets the event pass on.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Measured from the bottom: with max 100, height 200 and y 50, progress is 100 -
                // (int) 25.0 = 75.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight() + 0));
                Log.d("Progress", getProgress() + "");
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
        }
        // Every event is consumed while the bar is enabled, so parents do not receive the drag.
        return true;
    }
}
