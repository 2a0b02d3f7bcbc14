/*
 * Support-library Transition that animates a view's clip bounds between the start and end scenes.
 * Both capture passes store the view's clip Rect, which may be null, and when it is null also the
 * full 0,0,width,height rectangle; GONE views are skipped. createAnimator replaces a null side
 * with that full rectangle, returns null when both sides are null or equal, and otherwise sets the
 * end view's clip to the start rectangle and animates it with an ObjectAnimator. When the end clip
 * was null, the clip is cleared again once the animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.transition.Transition;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animates clipBounds changes.
 */
public class ClipBoundsTransition extends Transition {

    /**
     * Only KEY_CLIP is listed in PROPERTIES; KEY_BOUNDS is a helper value stored only when the
     * clip is null.
     */
    private static final String KEY_CLIP = "android:clipBounds:clip";
    private static final String KEY_BOUNDS = "android:clipBounds:bounds";
    private static final String[] PROPERTIES = {
            KEY_CLIP
    };

    @Override
    public String[] getTransitionProperties() {
        return PROPERTIES;
    }

    public ClipBoundsTransition() {
    }

    public ClipBoundsTransition(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void captureClipBounds(TransitionValueSnapshot values) {
        View view = values.view;
        // GONE views get no values, so createAnimator returns null for them.
        if (view.getVisibility() != View.GONE) {
            Rect clip = ViewCompat.getClipBounds(view);
            values.values.put(KEY_CLIP, clip);
            if (clip == null) {
                // The full view rectangle stands in for no clip, so a null clip can still be
                // interpolated.
                Rect bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
                values.values.put(KEY_BOUNDS, bounds);
            }
        }
    }

    @Override
    public void captureStartValues(@NonNull TransitionValueSnapshot transitionValuesSnapshot) {
        captureClipBounds(transitionValuesSnapshot);
    }

    @Override
    public void captureEndValues(@NonNull TransitionValueSnapshot transitionValuesSnapshot) {
        captureClipBounds(transitionValuesSnapshot);
    }

    @Override
    public Animator createAnimator(@NonNull ViewGroup root, TransitionValueSnapshot startValues,
            TransitionValueSnapshot endValues) {
        if (startValues == null || endValues == null ||
                !startValues.values.containsKey(KEY_CLIP) ||
                !endValues.values.containsKey(KEY_CLIP)) {
            return null;
        }

        Rect start = (Rect) startValues.values.get(KEY_CLIP);
        Rect end = (Rect) endValues.values.get(KEY_CLIP);
        // Remembered before end may be replaced by the full rectangle below.
        boolean null2end = end == null;
        if (start == null && end == null) {
            return null;
        } else if (start == null) {
            start = (Rect) startValues.values.get(KEY_BOUNDS);
        } else if (end == null) {
            end = (Rect) endValues.values.get(KEY_BOUNDS);
        }

        // Equal rectangles need no animation; for example, a null clip on one side and a clip the
        // size of the view on the other.
        if (start.equals(end)) {
            return null;
        }

        final View endView = endValues.view;
        // Applies the start clip at once, so the view matches the start scene before the animator
        // runs.
        ViewCompat.setClipBounds(endView, start);

        RectEvaluator evaluator = new RectEvaluator(new Rect());
        Animator animator =  ObjectAnimator.ofObject(endView, ViewProperties.CLIP_BOUNDS,
                evaluator, start, end);

        // If we null out the clip, and the end clip = bounds, do it after the animation ends
        if (null2end) {
            AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewCompat.setClipBounds(endView, null);
                }
            };
            animator.addListener(listener);
        }

        return animator;
    }
}
