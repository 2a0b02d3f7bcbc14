package com.privetix.hunter.voicerecptionhall.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import unnamed.AuctionManager

/**
 * The quick-bid button of the auction room: one tap bids the highest gift count the auction allows
 * (AuctionManager.maxGiftCount) with the lot's gift. Written from its caller
 * (CommonVoiceRoomFragment).
 */
class QuickAuctionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Gets the quick bid with the auction's limits when the button is tapped. */
    interface OnAuctionQuickClickListener {
        fun onAuctionQuickClick(
            auctionId: String,
            giftId: String,
            topGiftCount: Int,
            minGiftCount: Int,
            giftTimes: Int,
            nobleDiscount: Int,
            highestPrice: Int
        )
    }

    private val label = TextView(context)

    private var listener: OnAuctionQuickClickListener? = null

    init {
        label.setTextColor(Color.WHITE)
        label.gravity = Gravity.CENTER
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setOnClickListener {
            val manager = AuctionManager.instance
            val gift = manager.gift ?: return@setOnClickListener
            listener?.onAuctionQuickClick(
                manager.getAuctionId(),
                gift.giftId.toString(),
                manager.topGiftCount,
                manager.minGiftCount,
                manager.giftTimes,
                gift.discount,
                manager.maxGiftCount
            )
        }
        refreshConfig()
    }

    fun setOnAuctionQuickClickListener(listener: OnAuctionQuickClickListener?) {
        this.listener = listener
    }

    /** Shows the bid a tap sends, after the auction's limits changed. */
    fun refreshConfig() {
        label.text = "一键出价 x${AuctionManager.instance.maxGiftCount}"
    }
}
