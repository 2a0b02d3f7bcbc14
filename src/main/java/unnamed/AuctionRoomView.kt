/*
 * Callbacks a presenter uses to show a user's info, the gift on an auction seat and the users who
 * joined, to show loading, empty, error and retry states, and to close the room view.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.JoinAuctionEntity
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity

interface AuctionRoomView : BaseView {

    fun showUserInfo(user: BaseUserInfo)
    fun showSeatGift(auction: HunterVoiceRoomAuctionEntity, gift: GiftEntity)
    fun showJoinList(joinRoomUsers: MutableList<JoinAuctionEntity>)
    fun showLoading()
    fun showEmpty()
    fun showError()
    fun showRetry()
    fun dismissRoomView()
}
