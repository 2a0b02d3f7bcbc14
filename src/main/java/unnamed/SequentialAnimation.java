/*
 * Plays added animations one after another as a single Animation, repeating the whole sequence
 * repeatCount times or without end. add strips each child's own repeat and fill settings and
 * attaches a shared chain listener; when a child ends, the listener starts the next one or, after
 * the last, restarts the first or reports the end. current is the running child, and
 * getTransformation delegates to it.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.ArrayList;

public class SequentialAnimation extends Animation {
    private int repeatCount = 0;
    /**
     * Repeats still left in this run, refilled from repeatCount by start and reset.
     */
    private int remainingRepeats = 0;
    private Animation current;
    private ArrayList<Animation> animations = new ArrayList<Animation>();
    private Animation.AnimationListener listener;

    public SequentialAnimation add(Animation animation) {
        // ensure that existing listeners are removed
        animation.setAnimationListener(null);
        // Each child is stopped and rewound before joining so it begins from its first frame when
        // chained.
        animation.cancel();
        animation.reset();
        animation.setRepeatCount(0);
        animation.setFillAfter(false);
        animation.setFillBefore(false);
        animation.setFillEnabled(false);
        animations.add(animation);

        animation.setAnimationListener(chainListener);
        return this;
    }

    private Animation.AnimationListener chainListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
            int index = animations.indexOf(animation);

            // reached end of all animations
            if (index == animations.size() - 1) {
                // With repeatCount 2 the sequence plays three times: ends at the last child take
                // remaining from 2 to 1, then 1 to 0, and the third end reports onAnimationEnd.
                // Animation.INFINITE is never counted down.
                if (remainingRepeats == Animation.INFINITE) {
                    // start over
                    current = animations.get(0);
                    current.reset();
                    current.start();
                    if (listener != null) {
                        listener.onAnimationRepeat(current);
                    }
                } else if (remainingRepeats > 0) {
                    // reduce the number of repeats by one and start over
                    remainingRepeats--;
                    current = animations.get(0);
                    current.reset();
                    current.start();
                    if (listener != null) {
                        listener.onAnimationRepeat(current);
                    }
                } else {
                    if (listener != null) {
                        // The outer listener is given the last child, not this object.
                        listener.onAnimationEnd(animation);
                    }
                }
            } else {
                // continue with the next animation
                current = animations.get(index + 1);
                current.reset();
                current.start();
            }
        }
    };

    @Override
    public void start() {
        // With no children nothing starts and current keeps its previous value.
        remainingRepeats = repeatCount;
        if (animations.size() > 0) {
            current = animations.get(0);
            current.start();
            if (listener != null) {
                listener.onAnimationStart(current);
            }
        }
    }

    @Override
    public void cancel() {
        // Removing the chain listener stops the sequence from advancing; reset puts it back.
        if (animations.size() > 0) {
            for (Animation animation : animations) {
                animation.setAnimationListener(null);
                animation.cancel();
            }
        }
    }

    @Override
    public void reset() {
        remainingRepeats = repeatCount;
        if (animations.size() > 0) {
            for (Animation animation : animations) {
                animation.setAnimationListener(null);
                animation.reset();
                animation.setAnimationListener(chainListener);
            }
        }
    }

    @Override
    public void setRepeatCount(int repeatCount) {
        // Stored here instead of on the base Animation, so only the chain decides repetitions.
        this.repeatCount = repeatCount;
    }

    @Override
    public void setAnimationListener(Animation.AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        // Returns false while no child has been started.
        return current != null ? current.getTransformation(currentTime, outTransformation) : false;
    }

    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation, float scale) {
        return current != null ? current.getTransformation(currentTime, outTransformation, scale) : false;
    }
}
