/*
 * Declares the lottery screen's enable switch, loading indicator and message display.
 */
package unnamed

interface LotteryView : BaseView {
    fun setLotteryEnabled(enable: Boolean)
    fun showLoading()
    fun hideLoading()
    fun showMessage(message: String)
}
