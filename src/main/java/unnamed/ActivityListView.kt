package unnamed

import com.privetix.hunter.starpresale.model.entity.ActivityListBean

/**
 * The list of presale events, paged: the events (appended or replacing), the loading, empty,
 * network-error and error states, the end of the list and a failed refresh.
 */
interface ActivityListView : BaseView {
    fun setEvents(append: Boolean, data: MutableList<ActivityListBean>)

    fun showMessage(content: String)

    fun setRefreshing(loading: Boolean)

    /** Shows (true) or hides the empty state. */
    fun setLoadingState(loading: Boolean)

    fun setNetworkError(show: Boolean)

    fun setErrorStatus(show: Boolean, messageRes: Int)

    fun setNoMoreData(noMore: Boolean)

    fun showRefreshError(show: Boolean, count: Int)
}
