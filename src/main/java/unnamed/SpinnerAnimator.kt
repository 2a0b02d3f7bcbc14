/*
 * Spins a view endlessly around its center at constant speed. Each full 360° turn takes 5 seconds.
 */
package unnamed

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

object SpinnerAnimator {
    @JvmStatic
    fun startLoadingAnimation(view: View) {
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5f on both axes puts the pivot at the
        // view's center.
        val rotateAnimation = RotateAnimation(0.0f, 360.0f, 1, .5f, 1, .5f)
        rotateAnimation.interpolator = LinearInterpolator()//LinearInterpolator为匀速效果
        rotateAnimation.duration = 5000//设置动画持续周期
        rotateAnimation.repeatCount = Int.MAX_VALUE//设置动画执行的次数
        rotateAnimation.repeatMode = Animation.RESTART//重复模式
        view.startAnimation(rotateAnimation)
    }
}
