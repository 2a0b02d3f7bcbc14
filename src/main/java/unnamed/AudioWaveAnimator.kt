package unnamed

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import com.privetix.hunter.voicerecptionhall.R

/**
 * The rocket pages' hover of the rocket picture (RocketStartPage, RocketChargeStatusFragment,
 * RocketStatusFragment): it swells and settles in a loop while the rocket's stage runs and stops
 * when the stage ends. A view animation, so the climb the pages animate on translationY stays free.
 */
class AudioWaveAnimator private constructor() {

    fun startRocketAnimation(view: View, context: Context) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.voicehall_rocket_hover))
    }

    fun stopRocketAnimation(view: View) {
        view.clearAnimation()
    }

    companion object {
        private val instance = AudioWaveAnimator()

        @JvmStatic
        fun getInstance() = instance
    }
}
