package unnamed

/**
 * Callbacks for loading, failing and closing the price settings screen.
 */
interface OfferPriceSettingView {
    fun showProgress()
    fun hideProgress()
    fun onPriceLoaded()
    fun onPriceFailed()
    fun dismissView()
}
