package com.hh.app.room.seat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;
import java.util.TreeMap;

import unnamed.CenteredBitmapElement;
import unnamed.CircleAvatarElement;
import unnamed.DrawableDimens;
import unnamed.DrawableElement;
import unnamed.SquareImageElement;
import unnamed.StretchDrawable;

/**
 * A voice-room seat: layers ("mantles") drawn over each other, each under its flag (4 the avatar,
 * 8 the avatar frame, 16 a centre icon such as the lock, 64 the nickname, 256 a corner icon,
 * 512 the silenced icon, 2048 the empty-seat icon), plus background layers drawn behind them, all
 * sized by configs. While the seat's member speaks, a ring pulses around the head.
 */
public class SeatView extends View {

    public static final int FLAG_AVATAR = 4;
    public static final int FLAG_FRAME = 8;
    public static final int FLAG_EMPTY = 2048;

    private final TreeMap<Integer, DrawableElement> backgrounds = new TreeMap<>();
    private final TreeMap<Integer, DrawableElement> mantles = new TreeMap<>();
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawableDimens configs;
    private ValueAnimator speakAnimator;
    private float speakProgress;

    public SeatView(Context context) {
        this(context, null);
    }

    public SeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configs = new DrawableDimens(context.getResources().getDisplayMetrics().density);
        configs.scaleByDensity();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public DrawableDimens getConfigs() {
        return configs;
    }

    public void setConfigs(DrawableDimens configs) {
        this.configs = configs;
        requestLayout();
        invalidate();
    }

    /** Draws drawable as layer flag: the avatar and empty-seat icon fill the head, the frame the row, others sit centred. */
    public void setMantle(int flag, Drawable drawable) {
        if (drawable == null) {
            removeMantle(flag);
            return;
        }
        DrawableElement element;
        if (flag == FLAG_AVATAR || flag == FLAG_EMPTY) {
            element = new CircleAvatarElement(drawable, flag, configs);
        } else if (flag == FLAG_FRAME) {
            element = new SquareImageElement(drawable, flag, configs);
        } else {
            element = new CenteredBitmapElement(drawable, flag, configs);
        }
        setMantle(flag, element);
    }

    /** Draws element as layer flag, replacing what that layer held. */
    public void setMantle(int flag, DrawableElement element) {
        mantles.put(flag, element);
        invalidate();
    }

    public void removeMantle(int flag) {
        if (mantles.remove(flag) != null | backgrounds.remove(flag) != null) {
            invalidate();
        }
    }

    /** Draws drawable behind all mantles, stretched over the seat inside its padding. */
    public void setBackgroundMantle(int flag, Drawable drawable) {
        if (drawable == null) {
            removeMantle(flag);
            return;
        }
        backgrounds.put(flag, new StretchDrawable(drawable, flag, configs));
        invalidate();
    }

    /** Drops every layer and stops the speaking ring. */
    public void reset() {
        mantles.clear();
        backgrounds.clear();
        stopSpeakAnimation();
        invalidate();
    }

    public void startSpeakAnimation() {
        if (speakAnimator != null && speakAnimator.isRunning()) {
            return;
        }
        speakAnimator = ValueAnimator.ofFloat(0f, 1f);
        speakAnimator.setDuration(1000);
        speakAnimator.setRepeatCount(ValueAnimator.INFINITE);
        speakAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                speakProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        speakAnimator.start();
    }

    public void stopSpeakAnimation() {
        if (speakAnimator != null) {
            speakAnimator.cancel();
            speakAnimator = null;
            invalidate();
        }
    }

    public boolean isSpeaking() {
        return speakAnimator != null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = Math.max(configs.rowHeight, configs.headHeight + configs.topOffset);
        setMeasuredDimension(resolveSize(side + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(side + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSpeakAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = width - getPaddingRight();
        int bottom = height - getPaddingBottom();
        for (Map.Entry<Integer, DrawableElement> entry : backgrounds.entrySet()) {
            entry.getValue().draw(canvas, left, top, right, bottom, width, height);
        }
        if (speakAnimator != null) {
            float radius = configs.headHeight / 2f * (1f + 0.3f * speakProgress);
            ringPaint.setAlpha((int) (255 * (1f - speakProgress)));
            canvas.drawCircle(left + (right - left) / 2f, top + configs.topOffset + (bottom - top) / 2f, radius, ringPaint);
        }
        for (Map.Entry<Integer, DrawableElement> entry : mantles.entrySet()) {
            entry.getValue().draw(canvas, left, top, right, bottom, width, height);
        }
    }
}
