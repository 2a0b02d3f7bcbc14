package com.privetix.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

/**
 * The bar under the player's front text box (PlayerControlOverlay): startProgress fills it from
 * empty in a few seconds, stopProgress stops it where it is.
 */
public class VideoFrontProgress extends ProgressBar {

    private static final long DURATION = 5000;
    private ObjectAnimator animator;

    public VideoFrontProgress(Context context) {
        this(context, null);
    }

    public VideoFrontProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void startProgress() {
        stopProgress();
        setProgress(0);
        animator = ObjectAnimator.ofInt(this, "progress", 0, getMax());
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void stopProgress() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
