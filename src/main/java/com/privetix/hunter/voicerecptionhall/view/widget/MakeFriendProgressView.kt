package com.privetix.hunter.voicerecptionhall.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The make-friend room's progress bar over the seats: its three stages (1 the guests get to know
 * each other, 2 the heart choice, whose text carries the countdown, 3 the choices are published),
 * the current one highlighted. Written from MakeFriendVoiceRoomFragment.
 */
class MakeFriendProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val stages = listOf(TextView(context), TextView(context), TextView(context))

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val titles = listOf("相识交流", "心动选择", "公布心动")
        for (i in stages.indices) {
            stages[i].text = titles[i]
            stages[i].gravity = Gravity.CENTER
            stages[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            addView(stages[i], LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        setProgressStatus(0)
    }

    /** The text of the heart-choice stage (its countdown, e.g. "心动选择 00:25"). */
    fun setChoosingText(text: String) {
        stages[1].text = text
    }

    /** Highlights stage `status` (1..3); any other value highlights none. */
    fun setProgressStatus(status: Int) {
        for (i in stages.indices) {
            stages[i].setTextColor(Color.parseColor(if (i == status - 1) "#FFFFFF" else "#80FFFFFF"))
        }
    }
}
