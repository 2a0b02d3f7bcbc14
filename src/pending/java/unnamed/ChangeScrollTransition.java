/*
 * Animates a view's scroll position between two scenes. It records scrollX and scrollY at the
 * start and end, then builds one ObjectAnimator for each axis that changed.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.Transition;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ChangeScrollTransition extends Transition {

    private static final String SCROLL_X_KEY = "android:changeScroll:x";
    private static final String SCROLL_Y_KEY = "android:changeScroll:y";
    private static final String[] SCROLL_PROPERTIES = {
            SCROLL_X_KEY,
            SCROLL_Y_KEY
    };

    public ChangeScrollTransition() {
    }

    public ChangeScrollTransition(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void captureStartValues(@NonNull TransitionValueSnapshot snapshot) {
        captureScrollValues(snapshot);
    }

    @Override
    public void captureEndValues(@NonNull TransitionValueSnapshot snapshot) {
        captureScrollValues(snapshot);
    }

    @Override
    @Nullable
    public String[] getTransitionProperties() {
        // The framework compares only these keys when it decides whether this transition applies
        // to a view.
        return SCROLL_PROPERTIES;
    }

    private void captureScrollValues(TransitionValueSnapshot transitionValues) {
        // Values are stored boxed as Integer, which createAnimator unboxes by cast.
        transitionValues.values.put(SCROLL_X_KEY, transitionValues.view.getScrollX());
        transitionValues.values.put(SCROLL_Y_KEY, transitionValues.view.getScrollY());
    }

    @Override
    @Nullable
    public Animator createAnimator(@NonNull ViewGroup sceneRoot, @Nullable TransitionValueSnapshot startValues,
                                   @Nullable TransitionValueSnapshot endValues) {
        // A view present in only one scene gets no animation.
        if (startValues == null || endValues == null) {
            return null;
        }
        final View view = endValues.view;
        final int startSX = (Integer) startValues.values.get(SCROLL_X_KEY);
        final int endSX = (Integer) endValues.values.get(SCROLL_X_KEY);
        final int startSY = (Integer) startValues.values.get(SCROLL_Y_KEY);
        final int endSY = (Integer) endValues.values.get(SCROLL_Y_KEY);
        ObjectAnimator scrollXAnimator = null, scrollYAnimator = null;
        if (startSX != endSX) {
            // The end scroll may already be applied by the time this runs, so the view is reset to
            // the start value before animating. Example: scrollY 0 to 300 resets to 0 and animates
            // up to 300.
            view.setScrollX(startSX);
            scrollXAnimator = ObjectAnimator.ofInt(view, "scrollX", startSX, endSX);
        }
        if (startSY != endSY) {
            view.setScrollY(startSY);
            scrollYAnimator = ObjectAnimator.ofInt(view, "scrollY", startSY, endSY);
        }
        // An axis whose scroll did not change passes null here, so both arguments are null when
        // nothing moved.
        Animator animator = AnimatorMerger.merge(scrollXAnimator, scrollYAnimator);
        return animator;
    }
}
