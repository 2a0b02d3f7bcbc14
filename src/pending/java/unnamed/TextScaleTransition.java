/*
 * Transition that animates a TextView's scale between two scenes. Both capture methods record the
 * view's scaleX under one key. createAnimator then builds a ValueAnimator from the start scale to
 * the end scale and applies each frame to both axes of the end view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.annotation.RestrictTo;
import android.support.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TextScaleTransition extends Transition{

    /**
     * The key under which both capture passes store the scale, and which createAnimator reads
     * back.
     */
    private static final String SCALE_KEY = "android:textscale:scale";

    @Override
    public void captureStartValues(TransitionValueSnapshot transitionValueSnapshot) {
        captureValues(transitionValueSnapshot);
    }

    @Override
    public void captureEndValues(TransitionValueSnapshot transitionValueSnapshot) {
        captureValues(transitionValueSnapshot);
    }


    private void captureValues(TransitionValueSnapshot transitionValues) {
        View view = transitionValues.view;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Map<String, Object> values = transitionValues.values;
            // Only scaleX is recorded; createAnimator applies the animated value to both scaleX
            // and scaleY.
            float scale = textView.getScaleX();
            values.put(SCALE_KEY, scale);
        }
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValueSnapshot startValues, TransitionValueSnapshot endValues) {
        ValueAnimator animator = null;
        // Animates only when both snapshots exist and both views are TextViews; otherwise it
        // returns null.
        if (startValues != null && endValues != null
                && startValues.view instanceof TextView
                && endValues.view instanceof TextView) {
            final TextView endView = (TextView) endValues.view;
            Map<String, Object> startVals = startValues.values;
            Map<String, Object> endVals = endValues.values;
            // A missing value falls back to 1.0, the unscaled size; the end scale does the same.
            float startSize = 1.0f;
            if(startVals.get(SCALE_KEY) != null) {
                startSize = (float) startVals.get(SCALE_KEY);
            }
            float endSize = 1.0f;
            if(endVals.get(SCALE_KEY) != null) {
                endSize = (float) endVals.get(SCALE_KEY);
            }
            // Equal scales need no animation, so 1.0 to 1.0 returns null, while 1.0 to 1.5
            // animates both axes of the end view from 1.0 to 1.5.
            if (startSize == endSize) {
                return null;
            }
            animator = ValueAnimator.ofFloat(startSize, endSize);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float anim = (float) valueAnimator.getAnimatedValue();
                    endView.setScaleX(anim);
                    endView.setScaleY(anim);
                }
            });
            return animator;
        }
        return animator;
    }
}
