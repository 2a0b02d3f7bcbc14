/*
 * Builds reveal animations for a RevealView. An ObjectAnimator drives the view's RevealInfo
 * property on every API level. On API 21 and above it runs together with the platform circular
 * reveal inside one AnimatorSet. createRevealListener forwards animation start and end to the
 * view's own hooks, so callers can attach it to whichever animator they get back.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class CircularRevealUtils {
    private CircularRevealUtils() {
    }

    public static Animator createRevealAnimator(RevealView revealView, float centerX, float centerY, float endRadius) {
        // With one target value, the animator runs from the property's current RevealInfo to the
        // given centre and radius.
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(revealView, RevealView.RevealInfoProperty.PROPERTY, RevealView.RevealInfoEvaluator.EVALUATOR,
                new RevealView.RevealInfo(centerX, centerY, endRadius));

        // The platform circular reveal needs API 21, so older devices get only the property
        // animator.
        if (Build.VERSION.SDK_INT < 21) {
            return objectAnimator;
        } else {
            RevealView.RevealInfo revealInfo = revealView.getRevealInfo();
            // On API 21 and above the start radius comes from the view's current RevealInfo, so
            // the caller must set one first or this throws.
            if (revealInfo == null) {
                throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
            } else {
                // The centre is truncated to int for the platform call, so 10.7 becomes 10, while
                // the property animator keeps the float values.
                Animator circularRevealAnimator = ViewAnimationUtils.createCircularReveal((View) revealView, (int) centerX, (int) centerY,
                        revealInfo.radius, endRadius);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(objectAnimator, circularRevealAnimator);
                return animatorSet;
            }
        }
    }

    public static Animator createRevealAnimatorRange(RevealView revealView, float centerX, float centerY, float startRadius, float endRadius) {
        // Both ends are given explicitly, so unlike createRevealAnimator no prior RevealInfo is
        // needed.
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(revealView, RevealView.RevealInfoProperty.PROPERTY, RevealView.RevealInfoEvaluator.EVALUATOR,
                new RevealView.RevealInfo(centerX, centerY, startRadius), new RevealView.RevealInfo(centerX, centerY, endRadius));

        if (Build.VERSION.SDK_INT < 21) {
            return objectAnimator;
        } else {
            Animator circularRevealAnimator = ViewAnimationUtils.createCircularReveal((View) revealView, (int) centerX, (int) centerY,
                    startRadius, endRadius);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator, circularRevealAnimator);
            return animatorSet;
        }

    }

    public static Animator.AnimatorListener createRevealListener(final RevealView revealView) {
        // Only start and end are overridden; cancel and repeat fall through to the adapter's empty
        // methods.
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                revealView.onRevealAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                revealView.onRevealAnimationEnd();
            }
        };
    }
}
