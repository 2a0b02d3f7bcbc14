/*
 * Defines what an auction's detail screen must display: its auction and gift, a nullable message,
 * and its completed state.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity

interface AuctionDetailView : BaseView{

    fun showAuctionDetail(auction: HunterVoiceRoomAuctionEntity, gift: GiftEntity)
    fun showMessage(message: String?)

    fun showCompleted()
}
