package com.privetix.hunter.voicerecptionhall.view.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import unnamed.RocketFlySuccessDialog

/**
 * The room page's rocket launch over the seats (RocketShootAction, on the rocket flight page's
 * launch or replay): the rocket of the given type climbs from the bottom out of the top with the
 * height it reached; the higher the stage (1..4), the longer the flight. After a real launch (not
 * a replay) the launch-result dialog of the rocket opens. The view hides itself when the flight ends.
 */
class RocketShootAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val rocket = ImageView(context)
    private val heightText = TextView(context)

    init {
        addView(rocket, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        heightText.setTextColor(Color.parseColor("#FFEE00"))
        addView(heightText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL or Gravity.TOP))
    }

    fun startShootAnim(stage: Int, height: Int, giftScore: String, isFly: Boolean, fragmentManager: FragmentManager,
                       rocketId: String, rocketType: Int) {
        rocket.setImageResource(when (rocketType) {
            2 -> R.drawable.icon_rocket_2_fly
            3 -> R.drawable.icon_rocket_3_fly
            else -> R.drawable.icon_rocket_1_fly
        })
        heightText.text = giftScore
        val distance = (if (this.height > 0) this.height else resources.displayMetrics.heightPixels).toFloat()
        val flight = ObjectAnimator.ofFloat(rocket, "translationY", distance / 2, -distance)
        flight.duration = 1000L + 500L * stage.coerceIn(1, 4)
        flight.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                visibility = View.GONE
                if (isFly && !fragmentManager.isStateSaved) {
                    RocketFlySuccessDialog.newInstance(rocketId).show(fragmentManager, "火箭发射成功对话框")
                }
            }
        })
        flight.start()
    }
}
