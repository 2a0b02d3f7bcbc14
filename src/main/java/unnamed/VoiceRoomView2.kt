/*
 * Adds auction hooks on top of VoiceRoomView: start, result, bidder and bid updates, and two state
 * queries. The result entity and the gift may both be null.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity

interface VoiceRoomView2 : VoiceRoomView {
    fun startAuction()
    fun showAuctionResult(result:HunterVoiceRoomAuctionEntity?,gift:GiftEntity?)
    fun showBidder(name:String)
    fun updateBid(index:Int,amount:Int)
    fun isAuctionActive(): Boolean
    fun isAuctionEnded(): Boolean
}
