package com.privetix.hunter.auction.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import unnamed.AuctionManager
import unnamed.VoiceRoomManager

/**
 * The entrance to the room's auction list (the page opens AuctionListDialog on a tap): for the
 * room's managers it counts the lots waiting for approval. Written from its caller
 * (CommonVoiceRoomFragment).
 */
class AuctionListEntranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val label = TextView(context)

    init {
        label.setTextColor(Color.WHITE)
        label.gravity = Gravity.CENTER
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        refresh()
    }

    fun refresh() {
        val waiting = AuctionManager.instance.applyBidCount
        label.text = if (VoiceRoomManager.getRoomInfoManager().isPrivileged() && waiting > 0) "拍卖列表($waiting)" else "拍卖列表"
    }
}
