package com.privetix.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The "playing" sign of a voice: a few vertical bars that rise and fall while startAnim runs and
 * rest at a low height after stopAnim.
 */
public class VoicePlayingView extends View {

    private static final int BAR_COUNT = 4;
    private static final float REST_LEVEL = 0.3f;
    private static final long CYCLE_MS = 800;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private ValueAnimator animator;
    private float phase;

    public VoicePlayingView(Context context) {
        this(context, null);
    }

    public VoicePlayingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void startAnim() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(CYCLE_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float slot = (float) w / BAR_COUNT;
        float barWidth = slot * 0.6f;
        boolean running = animator != null;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Each bar runs the same wave, shifted so neighbours are out of step.
            float level = running
                    ? 0.2f + 0.8f * (float) Math.abs(Math.sin(Math.PI * (phase + (float) i / BAR_COUNT)))
                    : REST_LEVEL;
            float left = getPaddingLeft() + i * slot + (slot - barWidth) / 2;
            float top = getPaddingTop() + h * (1 - level);
            bar.set(left, top, left + barWidth, getPaddingTop() + h);
            canvas.drawRoundRect(bar, barWidth / 2, barWidth / 2, paint);
        }
    }
}
