package com.privetix.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * "Liked" animation: a heart that pops up (grows past its size and settles back) and then fades
 * out, each time {@link #playAnimation()} is called.
 */
public class LikeAnimaView extends View {

    private static final long DURATION_MS = 800;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private final OvershootInterpolator overshoot = new OvershootInterpolator(2f);
    private float progress = 0f;
    private ValueAnimator animator;

    public LikeAnimaView(Context context) {
        this(context, null);
    }

    public LikeAnimaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeAnimaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#ff2741"));
        paint.setStyle(Paint.Style.FILL);
    }

    /** Plays the animation from its start; a running one is restarted. */
    public void playAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress <= 0f || progress >= 1f) {
            return;
        }
        // first half: the heart grows (overshooting); second half: it fades out
        float grow = Math.min(1f, progress * 2f);
        float scale = overshoot.getInterpolation(grow);
        int alpha = progress < 0.5f ? 255 : (int) (255 * (1f - (progress - 0.5f) * 2f));
        paint.setAlpha(Math.max(0, Math.min(255, alpha)));
        float size = Math.min(getWidth(), getHeight()) * 0.8f * scale;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        buildHeart(cx, cy, size);
        canvas.drawPath(heart, paint);
    }

    private void buildHeart(float cx, float cy, float size) {
        float half = size / 2f;
        heart.reset();
        heart.moveTo(cx, cy + half * 0.75f);
        heart.cubicTo(cx - size, cy - half * 0.1f, cx - half * 0.6f, cy - size * 0.75f, cx, cy - half * 0.35f);
        heart.cubicTo(cx + half * 0.6f, cy - size * 0.75f, cx + size, cy - half * 0.1f, cx, cy + half * 0.75f);
        heart.close();
    }
}
