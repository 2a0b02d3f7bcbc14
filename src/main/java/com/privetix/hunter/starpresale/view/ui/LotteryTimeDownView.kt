package com.privetix.hunter.starpresale.view.ui

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.Gravity
import java.util.Locale

/**
 * The time-limited lottery's countdown: shows the seconds left as mm:ss. StarPresaleAwardActivity
 * and TimeLotteryDialog set it once a second while the draw counts down.
 */
class LotteryTimeDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
    }

    /** seconds: the time left; below 0 shows as 0. */
    fun setTime(seconds: Int) {
        val left = if (seconds < 0) 0 else seconds
        text = String.format(Locale.US, "%02d:%02d", left / 60, left % 60)
    }
}
