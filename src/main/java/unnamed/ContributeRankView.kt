/*
 * Callbacks ContributeRankListPresenter2 uses to report refresh, empty, retry and error states.
 */
package unnamed

interface ContributeRankView : BaseView {
    fun setRefreshing(refreshing: Boolean)
    fun showErrorCode(code: Int)
    fun showContributeEmpty()
    fun showRetry()
}
