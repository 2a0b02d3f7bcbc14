/*
 * Callbacks the presenter calls on the view. Most of them signal that presenter fields are now
 * ready to read.
 */
package unnamed

interface MyGuildView : BaseView {

    fun setLoading(loading: Boolean)

    fun refreshGuildInfo()

    fun showErrorMessage(errorCode: Int)

    fun onQuitSuccess()

    fun onApplySuccess()

    fun showThirtyDayMaxProfit(profit: Int)

    fun onReasonListLoaded()

    fun setLoadingState(isShow: Boolean, type: Int, message: String)

}
