/*
 * Gives empty bodies for all four AnimatorListener callbacks, so subclasses override only the ones
 * they need.
 */
package unnamed

import android.animation.Animator

/**
 *  动画监听 简化实现
 **/
abstract class SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
    }
}
