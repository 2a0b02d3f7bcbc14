/*
 * Callbacks a presenter calls to show an AuctionApplies list, the result of removing or updating
 * an item, and loading, empty or error states.
 */
package unnamed

import com.privetix.hunter.auction.entity.AuctionApplies

interface ApplyAuctionListView : BaseView {
    fun showAuctionList(list: List<AuctionApplies>)
    fun showItemRemoved(response: String)
    fun showItemUpdated(response: String)
    fun showEmptyState()
    fun showLoading()
    fun showNetworkError()
    fun showRetryLater()
}
