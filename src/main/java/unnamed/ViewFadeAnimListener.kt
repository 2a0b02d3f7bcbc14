/*
 * Animator listener that shows the view when the animation starts and hides it on cancel or end.
 * Only the end callback also tells VoiceRoomVipEnterAnimateManager that the animation finished.
 */
package unnamed

import android.animation.Animator
import android.view.View

class ViewFadeAnimListener internal constructor(private val view: View) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {}

    override fun onAnimationEnd(animation: Animator?) {
        view.visibility = View.GONE
        VoiceRoomVipEnterAnimateManager.instance.onAnimationEnd()
    }

    override fun onAnimationCancel(animation: Animator?) {
        view.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animator?) {
        view.visibility = View.VISIBLE
    }
}
