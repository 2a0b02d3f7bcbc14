package unnamed

/**
 * Callbacks of the auction controller (AuctionControllerDialog): start the countdown, publish the
 * result, finish, abort, and open the price settings.
 */
interface OfferPriceSettingView {
    fun onFinishAuction()
    fun onAbortAuction()
    fun onStartAuction()
    fun onPublishAuction()
    fun showPriceSettingDialog()
}
