package com.privetix.hunter.voicerecptionhall.view.widget

import android.content.Context
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.GiftDataManager
import unnamed.OnCutLineActionClickListener
import unnamed.OnStopTimeChooseListener

/**
 * The cut-in-line bar above a line-up list (lineType 1 mic line-up, 2 order list). It shows whether
 * cutting in line is open, pausing (with the seconds left) or paused, and the gift that buys a
 * place. The host opens it (onLineCut(lineType)), picks the seconds until it pauses
 * (onStopTimeChosen, then setStopTime: onLineMoved(seconds, lineType)); a queued user cuts in
 * (onLineDeleted(lineType)). The tip tells the first user in line that there is nobody to pass.
 * Written from its callers (CutLineBaseFragment and the line-up lists).
 */
class CutLineController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val tipsView = TextView(context)
    private val stateView = TextView(context)
    private val giftView = TextView(context)
    private val actionView = TextView(context)

    private var lineType = 1
    private var isHost = false
    /** 0 paused, 1 open, 2 pausing after leftTime seconds. */
    private var state = 0
    private var leftTime = 0
    private var firstInLine = false
    private var timer: CountDownTimer? = null

    private var stopTimeListener: OnStopTimeChooseListener? = null
    private var actionListener: OnCutLineActionClickListener? = null

    init {
        orientation = VERTICAL
        val padding = (10 * resources.displayMetrics.density).toInt()
        tipsView.text = "你已排在第一位，无需插队"
        tipsView.setPadding(padding, padding / 2, padding, padding / 2)
        tipsView.visibility = View.GONE
        addView(tipsView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        val bar = LinearLayout(context)
        bar.orientation = HORIZONTAL
        bar.gravity = Gravity.CENTER_VERTICAL
        bar.setPadding(padding, padding / 2, padding, padding / 2)
        val textParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
        val texts = LinearLayout(context)
        texts.orientation = VERTICAL
        texts.addView(stateView)
        texts.addView(giftView)
        bar.addView(texts, textParams)
        actionView.setPadding(padding, padding / 2, padding, padding / 2)
        actionView.setOnClickListener { onActionClick() }
        bar.addView(actionView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(bar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        render()
    }

    fun setOnChooseStopTimeListener(listener: OnStopTimeChooseListener) {
        stopTimeListener = listener
    }

    fun setOnCutLineActionClickListener(listener: OnCutLineActionClickListener) {
        actionListener = listener
    }

    /** Shows the bar for the line type, with the state and gift the room holds for it now. */
    fun setup(lineType: Int, isHost: Boolean) {
        this.lineType = lineType
        this.isHost = isHost
        visibility = View.VISIBLE
        val status = GiftDataManager.getInstance().getQueueStatus(lineType)
        updateState(status, GiftDataManager.getInstance().getCountDown(lineType), 0, isHost, lineType)
    }

    /** Stops a running countdown and shows the paused state. */
    fun reset() {
        stopTimer()
        state = 0
        leftTime = 0
        render()
    }

    /** The cut-in-line state changed: 0 paused, 1 open, 2 pausing in leftTime seconds. */
    fun updateState(state: Int, leftTime: Int, settingTime: Int, isHost: Boolean, lineType: Int) {
        this.state = state
        this.leftTime = if (leftTime > 0) leftTime else settingTime
        this.isHost = isHost
        this.lineType = lineType
        stopTimer()
        if (state == 2 && this.leftTime > 0) {
            startTimer(this.leftTime)
        }
        render()
    }

    /** The room's cut-in-line info of lineType (its gift, its countdown) changed: shown anew. */
    fun updateStopTime(lineType: Int) {
        if (lineType != this.lineType) {
            return
        }
        if (state == 2) {
            val countDown = GiftDataManager.getInstance().getCountDown(lineType)
            if (countDown > 0) {
                leftTime = countDown
                stopTimer()
                startTimer(countDown)
            }
        }
        render()
    }

    /** The host picked the seconds until cutting in line pauses (0: now). */
    fun setStopTime(seconds: Int) {
        actionListener?.onLineMoved(seconds, lineType)
    }

    fun showTips() {
        tipsView.visibility = View.VISIBLE
    }

    fun hideTips() {
        tipsView.visibility = View.GONE
    }

    fun setCutLineTipsBackgroundColor(colorRes: Int) {
        tipsView.setBackgroundColor(ContextCompat.getColor(context, colorRes))
    }

    fun showActive() {
        updateState(1, 0, 0, isHost, lineType)
    }

    fun showIdle() {
        updateState(0, 0, 0, isHost, lineType)
    }

    /** The own user is first in line: nobody to pass, so the tip shows instead of the cut button. */
    fun showFirstInLineState() {
        firstInLine = true
        showTips()
        render()
    }

    fun showNormalState() {
        firstInLine = false
        hideTips()
        render()
    }

    private fun onActionClick() {
        if (isHost) {
            // Paused: the host opens cutting in line; open or pausing: the host picks when it pauses.
            if (state == 0) {
                actionListener?.onLineCut(lineType)
            } else {
                stopTimeListener?.onStopTimeChosen()
            }
        } else if (state != 0) {
            actionListener?.onLineDeleted(lineType)
        }
    }

    private fun render() {
        stateView.text = when (state) {
            1 -> "插队已开启"
            2 -> "${leftTime}秒后暂停插队"
            else -> "插队已暂停"
        }
        val gift = GiftDataManager.getInstance().getGift(lineType)
        if (gift != null && state != 0) {
            giftView.text = "插队礼物：${gift.giftName}"
            giftView.visibility = View.VISIBLE
        } else {
            giftView.visibility = View.GONE
        }
        if (isHost) {
            actionView.text = if (state == 0) "开启插队" else "暂停插队"
            actionView.visibility = View.VISIBLE
        } else {
            actionView.text = "我要插队"
            actionView.visibility = if (state != 0 && !firstInLine) View.VISIBLE else View.GONE
        }
    }

    private fun startTimer(seconds: Int) {
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                leftTime = ((millisUntilFinished + 999) / 1000).toInt()
                render()
            }

            override fun onFinish() {
                timer = null
                state = 0
                leftTime = 0
                render()
            }
        }.start()
    }

    private fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    override fun onDetachedFromWindow() {
        stopTimer()
        super.onDetachedFromWindow()
    }
}
