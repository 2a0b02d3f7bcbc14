/*
 * Starts the activity whose intent the navigator builds from the bidder's bid, using the tapped
 * row's context.
 */
package unnamed

import android.view.View
import com.privetix.hunter.voicerecptionhall.model.entity.JoinAuctionEntity

/**
 * 用户资料页侦听器
 */

internal class ProfileClickListener(
        private val holder: AuctionOfferAdapter.AuctionOfferViewHolder,
        private val entity: JoinAuctionEntity
) : View.OnClickListener {
    public override fun onClick(view: View) {
        // The holder's item view supplies the context used both to build and to start the intent.
        val context = holder.itemView.context
        context.startActivity(
                SkeletonDI.appCmp().navigator().buildIntentByTag(
                        context,
                        entity.user.bid
                )
        )
    }
}
