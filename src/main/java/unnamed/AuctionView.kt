/*
 * Contract for screens that show and refresh an auction's state.
 */
package unnamed

interface AuctionView {

    fun setAuctionState(state: Int)

    fun setListener(listener: OfferPriceSettingView) : AuctionControllerDialog

    fun refreshAuction()

}
