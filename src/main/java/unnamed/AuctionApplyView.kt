/*
 * Defines what the auction application screen must display: the auction, the gift and the goods,
 * plus progress, messages, network errors, refuse reasons, the apply list and the auction's end.
 */
package unnamed

import com.privetix.hunter.auction.entity.AuctionGoodDetail
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity

interface AuctionApplyView : BaseView {

    /**
     * Both arguments are nullable, so implementations must handle a missing auction or gift.
     */
    fun showAuctionInfo(auction: HunterVoiceRoomAuctionEntity?, gift: GiftEntity?)
    fun showAuctionGoods(auction: List<AuctionGoodDetail>)

    fun showProgress()
    fun showToast(message: String)
    fun hideProgress()
    fun showError(message: String)

    fun showNetworkError()
    fun showRefuseReasons()
    fun showApplyList()
    fun onAuctionEnded()
}
