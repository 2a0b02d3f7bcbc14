package com.privetix.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The like (heart) button of a feed card. A tap flips the checked state and plays a short
 * scale-up-and-back animation; the listener is told twice: right away with localChange true (to
 * update the shown state and count) and when the animation ends with localChange false (to send
 * the like or unlike). An interceptor may block taps (for example for logged-out users).
 * setChecked from code only changes the state, without telling the listener.
 */
public class ScaleLikeButton extends AppCompatImageView implements View.OnClickListener {

    /** Returns true to block the tap. */
    public interface Interceptor {
        boolean intercept();
    }

    public interface OnCheckStateChangeListener {
        void onCheckStateChanged(ScaleLikeButton view, boolean checked, boolean localChange);
    }

    private static final long ANIMATION_MS = 300L;

    private boolean checked;
    private Interceptor interceptor;
    private OnCheckStateChangeListener listener;
    private ViewGroup bigParent;
    private ViewGroup smallParent;
    private AnimatorSet animator;

    public ScaleLikeButton(Context context) {
        this(context, null);
    }

    public ScaleLikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleLikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnClickListener(this);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }

    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setOnCheckStateChangeListener(OnCheckStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The containers the enlarged button may draw over while it animates (their clipping is
     * turned off for that time).
     */
    public void setBigParent(ViewGroup parent) {
        this.bigParent = parent;
    }

    public void setSmallParent(ViewGroup parent) {
        this.smallParent = parent;
    }

    @Override
    public void onClick(View v) {
        if (interceptor != null && interceptor.intercept()) {
            return;
        }
        if (animator != null && animator.isRunning()) {
            return;
        }
        setChecked(!checked);
        final boolean state = checked;
        if (listener != null) {
            listener.onCheckStateChanged(this, state, true);
        }
        setClipping(false);
        animator = new AnimatorSet();
        animator.playTogether(
                ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, 1.4f, 1f),
                ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, 1.4f, 1f));
        animator.setDuration(ANIMATION_MS);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setClipping(true);
                if (listener != null) {
                    listener.onCheckStateChanged(ScaleLikeButton.this, state, false);
                }
            }
        });
        animator.start();
    }

    private void setClipping(boolean clip) {
        if (bigParent != null) {
            bigParent.setClipChildren(clip);
        }
        if (smallParent != null) {
            smallParent.setClipChildren(clip);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
