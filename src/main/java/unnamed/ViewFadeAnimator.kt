/*
 * Cross-fades two groups of views: the origin views fade from alpha 1 to 0 over one second and are
 * then hidden, after which the target views are shown and fade from 0 to 1 over one second. The
 * object holds a single AnimatorSet and the last requested condition, so crossFade starts a new
 * animation only when the condition changes, and it cancels any running set first. Listener
 * classes set alpha on each frame, set visibility on start, end and cancel, and keep the animating
 * flag in step with the set.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

object ViewFadeAnimator {
    private var animatorSet: AnimatorSet? = null
    /**
     * Null until the first call, so the first crossFade always animates whichever condition it
     * gets.
     */
    private var lastVisible: Boolean? = null
    private var animating = false

    fun isAnimating() = animating

    fun crossFade(condition: Boolean, origin: List<View?>, target: List<View?>, endListener: () -> Unit) {
        if (lastVisible != condition) {
            // Cancelling the previous set runs its CrossFadeEndListener, so that call's
            // endListener still fires before the new set starts.
            animatorSet?.cancel()
            lastVisible = condition

            animatorSet = AnimatorSet()
            val fadeOut = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(1000).apply {
                interpolator = LinearInterpolator()
                addUpdateListener(AlphaFadeOutUpdater(origin))
                addListener(FadeOutListener(origin))
            }
            val fadeIn = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(1000).apply {
                interpolator = LinearInterpolator()
                addUpdateListener(AlphaFadeInUpdater(target))
                addListener(FadeInListener(target))
            }
            animatorSet?.playSequentially(fadeOut, fadeIn)
            animatorSet?.addListener(CrossFadeEndListener(endListener))
            animatorSet?.start()
        }
    }

    private class AlphaFadeOutUpdater(val origin: List<View?>) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            val alpha = animator.animatedValue as Float
            origin.forEach { it?.alpha = alpha }
        }
    }

    private class FadeOutListener(val origin: List<View?>) : AnimatorAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            // INVISIBLE rather than GONE keeps the faded-out views' layout space.
            origin.forEach { it?.visibility = View.INVISIBLE }
        }

        override fun onAnimationCancel(animation: Animator?) {
            origin.forEach { it?.visibility = View.INVISIBLE }
        }

        override fun onAnimationStart(animation: Animator?) {
            origin.forEach { it?.visibility = View.VISIBLE }
        }
    }

    private class AlphaFadeInUpdater(val target: List<View?>) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            val alpha = animator.animatedValue as Float
            target.forEach {
                // The first fade-in frame makes hidden targets visible, because they stay
                // invisible until the fade-out half of the sequence ends.
                if (it?.visibility != View.VISIBLE) {
                    it?.visibility = View.VISIBLE
                }
                it?.alpha = alpha
            }
        }
    }

    private class FadeInListener(val target: List<View?>) : AnimatorAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            target.forEach { it?.visibility = View.VISIBLE }
        }

        override fun onAnimationCancel(animation: Animator?) {
            target.forEach { it?.visibility = View.VISIBLE }
        }
    }

    private class CrossFadeEndListener(val endListener: () -> Unit) : AnimatorAdapter() {
        /**
         * Android calls onAnimationEnd after onAnimationCancel; this flag stops endListener from
         * running a second time after a cancel.
         */
        private var cancelled = false

        override fun onAnimationEnd(animation: Animator?) {
            animating = false
            if (!cancelled) endListener()
        }

        override fun onAnimationCancel(animation: Animator?) {
            cancelled = true
            animating = false
            endListener()
        }

        override fun onAnimationStart(animation: Animator?) {
            animating = true
        }
    }
}
