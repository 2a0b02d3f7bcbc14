package unnamed

import android.animation.ValueAnimator
import android.view.View

/**
 * Copies each animated value to the view's alpha. A null view is ignored.
 */
internal class AlphaUpdateListener(private val view: View?) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val alphaValue = animation.getAnimatedValue() as Float
        view?.alpha = alphaValue
    }
}
