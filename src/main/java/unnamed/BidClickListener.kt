/*
 * Opens a chat with a bidder when their avatar is tapped, and does nothing when the bidder is the
 * signed-in account.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.privetix.hunter.voicerecptionhall.model.entity.JoinAuctionEntity

/**
 * 打开聊天
 */

internal class BidClickListener(
        private val entity: JoinAuctionEntity,
        private val holder: AuctionOfferAdapter.AuctionOfferViewHolder
) : View.OnClickListener {
    public override fun onClick(view: View) {
        val sellerId = entity.user.bid
        // TextUtils.equals also treats two nulls as equal, so a null bid compared with a null user
        // id returns early as well.
        if (TextUtils.equals(sellerId, SkeletonDI.appCmp().accountManager.userId)) {
            // 是自己
            return
        }
        val context = holder.itemView.context
        SkeletonDI.appCmp().orderMod().openChat(context, sellerId)
    }
}
