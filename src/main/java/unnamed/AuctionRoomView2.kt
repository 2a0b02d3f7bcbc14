/*
 * Declares what an auction room screen must show, on top of the voice room view. It covers bid
 * results as a code, title and message, and good and room details that may be null. It also covers
 * the joined auctions list, a countdown in seconds, and the loading, empty, status and retry
 * screens.
 */
package unnamed

import com.privetix.hunter.auction.entity.AuctionGoodDetail
import com.privetix.hunter.voicerecptionhall.model.entity.AuctionRoomInfoEntity
import com.privetix.hunter.voicerecptionhall.model.entity.JoinAuctionEntity

interface AuctionRoomView2 : VoiceRoomView2 {


    fun showBidResult(code: Int, title: String, msg: String)

    fun showGoodDetail(goodDetail: AuctionGoodDetail?)

    fun showRoomInfo(it: AuctionRoomInfoEntity?)

    fun showJoinedAuctions(data: MutableList<JoinAuctionEntity>)

    fun showLoading()

    fun setCountdown(seconds: Int)

    fun showEmpty()
    fun showStatus(state: Int)
    fun showRetry()

    /** Shows or hides the loading indicator, with text while it shows. */
    fun setLoading(loading: Boolean, text: String = "")


}
