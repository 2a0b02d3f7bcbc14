/*
 * Callbacks to show gifts with the applied ids, a selected auction, loading or empty states, and
 * to close the gift list.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.GiftEntity

interface ApplyAuctionView : BaseView {
    fun showGiftList(gifts: List<GiftEntity>, apply: List<String>)
    fun showSelectedGift(auctionId: String)
    fun showLoading()
    fun showEmpty()
    fun dismissGifts()
}
