package com.privetix.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring that counts down: the arc starts at the end angle and shrinks to nothing over the
 * duration, and the listener hears the whole seconds left each time they change.
 */
public class CircleCountDownView extends View {

    public interface OnCountChangeListener {
        /** restTime is in whole seconds. */
        void onCountChange(int restTime);

        /** The count reached zero (a stopped count never gets here). */
        void onFinish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float endAngle = 360f;
    private float currentAngle = 360f;
    private int duration = 60000;
    private int lastSeconds = -1;
    private ValueAnimator animator;
    private OnCountChangeListener listener;

    public CircleCountDownView(Context context) {
        this(context, null);
    }

    public CircleCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
    }

    public void setEndAngle(float endAngle) {
        this.endAngle = endAngle;
        this.currentAngle = endAngle;
        invalidate();
    }

    /** Milliseconds from start to the end of the count. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCountChangeListener(OnCountChangeListener listener) {
        this.listener = listener;
    }

    public void start() {
        stop();
        lastSeconds = -1;
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(Math.max(0, duration));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                currentAngle = endAngle * fraction;
                int seconds = (int) Math.ceil(duration * fraction / 1000f);
                if (seconds != lastSeconds) {
                    lastSeconds = seconds;
                    if (listener != null) {
                        listener.onCountChange(seconds);
                    }
                }
                if (fraction == 0f && listener != null) {
                    listener.onFinish();
                }
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, -90f, currentAngle, false, paint);
    }
}
