/*
 * Copies each frame's Float value onto the given view's alpha, so an animator with Float values
 * can drive that view's opacity.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.View

internal class AlphaUpdateListener(
    private val view: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        animation.apply {
            val process = this.animatedValue as Float
            view.run {
                this.alpha = process
            }
        }
    }
}
