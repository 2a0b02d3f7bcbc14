package com.privetix.hunter.voicerecptionhall.view.widget

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import unnamed.AuctionManager

/**
 * The auction panel above the auction seats of the default room (CommonVoiceRoomFragment): the
 * current lot (title, gift and count), whose lot it is, the bidders so far and the closing
 * countdown (10 s). It reads the room's auction from AuctionManager. Written from its caller.
 */
class AuctionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val titleView = text(14f)
    private val userView = text(12f)
    private val biddersView = text(12f)
    private val countDownView = text(16f)

    private var timer: CountDownTimer? = null

    /** When the running countdown ends, on the elapsed-realtime clock. */
    private var deadline = 0L

    /** True while the closing countdown runs: a bid now interrupts it. */
    private var counting = false

    init {
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.gravity = Gravity.CENTER_HORIZONTAL
        column.addView(titleView)
        column.addView(userView)
        column.addView(biddersView)
        column.addView(countDownView)
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        refresh()
    }

    private fun text(size: Float): TextView {
        val view = TextView(context)
        view.setTextColor(Color.WHITE)
        view.textSize = size
        view.gravity = Gravity.CENTER
        return view
    }

    /** Shows the lot, its owner and the bidders as AuctionManager holds them. */
    fun refresh() {
        val manager = AuctionManager.instance
        val auction = manager.auction
        val gift = manager.gift
        titleView.text = if (auction != null && gift != null) "${auction.title}  ${gift.giftName} x ${auction.giftNum}" else ""
        showAuctionUser(manager.user)
        showBidders()
        if (!counting) {
            countDownView.text = ""
        }
    }

    /** The lot's owner, shown here while the boss seat is empty. */
    fun showAuctionUser(user: BaseUserInfo?) {
        userView.text = user?.nickname ?: ""
        userView.visibility = if (user == null) GONE else VISIBLE
    }

    /** The lot's owner sits on the boss seat, which shows them. */
    fun onBossSeated() {
        userView.visibility = GONE
    }

    private fun showBidders() {
        biddersView.text = AuctionManager.instance.joinAuctionList.joinToString("  ") {
            "${it.user.nickname ?: ""} x ${it.hunterVoiceRoomAuctionCoinLog.giftNum}"
        }
    }

    fun clearJoinList() {
        biddersView.text = ""
    }

    /** Starts the closing countdown (10 s). */
    fun startCountDown() {
        timer?.cancel()
        counting = true
        deadline = SystemClock.elapsedRealtime() + COUNT_DOWN_MILLIS
        startTimer(COUNT_DOWN_MILLIS)
    }

    private fun startTimer(millis: Long) {
        timer = object : CountDownTimer(millis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                countDownView.text = ((millisUntilFinished + 999) / 1000).toString()
            }

            override fun onFinish() {
                onEndCountDown()
            }
        }.start()
    }

    /** The countdown ran out: bidding is closed. */
    fun onEndCountDown() {
        timer?.cancel()
        timer = null
        counting = false
        countDownView.text = "0"
    }

    fun stopCountDown() {
        timer?.cancel()
        timer = null
        counting = false
        countDownView.text = ""
    }

    /** True while the closing countdown runs, so a bid now interrupts it. */
    fun isBidFinished(): Boolean = counting

    override fun onDetachedFromWindow() {
        timer?.cancel()
        timer = null
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (counting && timer == null) {
            val left = deadline - SystemClock.elapsedRealtime()
            if (left > 0) startTimer(left) else onEndCountDown()
        }
    }

    private companion object {
        const val COUNT_DOWN_MILLIS = 10_000L
    }
}
