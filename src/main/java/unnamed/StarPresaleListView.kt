package unnamed

import com.privetix.skeleton.modules.starpresale.entity.StarPresaleActivityEntity

/**
 * One tab of presale events: showActivities delivers the items (appended or replacing), the
 * others show the loading, empty, network-error and error states, the end of the list and a
 * failed refresh.
 */
interface StarPresaleListView :BaseView {
    fun showActivities(append: Boolean, entities: List<StarPresaleActivityEntity>)
    fun showErrorCode(show: Boolean, code: Int)
    fun setLoadingState(loading: Boolean)
    fun showEmptyState(empty: Boolean)
    fun showNetworkError(show: Boolean)
    fun setNoMoreData(noMore: Boolean)
    fun showRefreshError(show: Boolean, code: Int)
    fun showMessage(content: String)
}
