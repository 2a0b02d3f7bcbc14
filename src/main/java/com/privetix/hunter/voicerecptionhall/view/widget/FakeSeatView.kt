package com.privetix.hunter.voicerecptionhall.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.hh.app.room.seat.SeatView
import unnamed.DrawableDimens
import unnamed.DrawableElement

/**
 * A guest seat of the make-friend room: the seat head (a SeatView with its layers), a short text
 * over the head while the heart choice runs ("选择中", "我选TA", "不可选"), the guest's number and
 * nickname under it and the guest's heart score. Clicks go to the head, so a click listener sees
 * the SeatView that getSeatView returns. Written from MakeFriendVoiceRoomFragment.
 */
class FakeSeatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val seatView = SeatView(context)
    private val seatText = TextView(context)
    private val nameView = TextView(context)
    private val scoreView = TextView(context)

    /** The bid of the guest on this seat (null when the seat is free). */
    private var bid: String? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val head = FrameLayout(context)
        head.addView(seatView, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER))
        seatText.setTextColor(Color.WHITE)
        seatText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        seatText.setBackgroundColor(Color.parseColor("#80000000"))
        seatText.visibility = GONE
        head.addView(seatText, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER))
        addView(head, LayoutParams(WRAP, WRAP))
        nameView.setTextColor(Color.WHITE)
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        nameView.maxLines = 1
        addView(nameView, LayoutParams(WRAP, WRAP))
        scoreView.setTextColor(Color.WHITE)
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        scoreView.visibility = GONE
        addView(scoreView, LayoutParams(WRAP, WRAP))
    }

    /** The head's sizes; a change takes effect on the next layout. */
    val configs: DrawableDimens
        get() = seatView.configs

    fun getSeatView(): SeatView = seatView

    fun setMantle(flag: Int, drawable: Drawable?) {
        seatView.setMantle(flag, drawable)
    }

    fun setMantle(flag: Int, element: DrawableElement) {
        seatView.setMantle(flag, element)
    }

    fun removeMantle(flag: Int) {
        seatView.removeMantle(flag)
    }

    fun getSeatBid(): String? = bid

    fun setSeatBid(bid: String?) {
        this.bid = bid
    }

    fun clearBid() {
        bid = null
    }

    /** Shows the guest's number and nickname, coloured by gender. */
    fun setNickname(index: Int, nickname: String?, isGirl: Boolean) {
        nameView.text = "$index ${nickname ?: ""}"
        nameView.setTextColor(Color.parseColor(if (isGirl) "#FF7EB3" else "#7EC3FF"))
    }

    /** Shows the guest's heart score; styleIndex (0: no level) makes a higher level bolder. */
    fun setScore(scoreFormat: String, styleIndex: Int) {
        scoreView.text = scoreFormat
        scoreView.paint.isFakeBoldText = styleIndex > 1
        scoreView.visibility = if (scoreFormat.isEmpty()) GONE else VISIBLE
    }

    /** Shows a short text over the head. */
    fun setTextInSeat(text: String) {
        seatText.text = text
        seatText.visibility = VISIBLE
    }

    /** Removes the text over the head. */
    fun reset() {
        seatText.text = ""
        seatText.visibility = GONE
    }

    /** Drops the heart-choice state: the text over the head. */
    fun clearState() {
        reset()
    }

    /** The seat is free: no number, nickname or score. */
    fun clearSeat() {
        nameView.text = ""
        scoreView.text = ""
        scoreView.visibility = GONE
    }

    override fun setOnClickListener(l: OnClickListener?) {
        seatView.setOnClickListener(l)
    }

    private companion object {
        const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
