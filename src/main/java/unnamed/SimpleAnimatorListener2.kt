/*
 * Implements every Animator.AnimatorListener callback as an empty body, so subclasses override
 * only the callbacks they need.
 */
package unnamed

import android.animation.Animator

open class SimpleAnimatorListener2 : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
