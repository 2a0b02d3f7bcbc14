package unnamed

import com.privetix.skeleton.modules.starpresale.entity.UserJoinEntity

/**
 * The list of users who joined a presale activity, paged: the entries (appended or replacing),
 * the loading, empty, network-error and error states, the end of the list and a failed refresh.
 */
interface UserJoinListView : BaseView {
    fun setEntities(append: Boolean, entities: MutableList<out UserJoinEntity>)

    fun showMessage(content: String)

    fun setRefreshing(loading: Boolean)

    fun setEmptyState(show: Boolean)

    fun setNetworkError(show: Boolean)

    fun setErrorStatus(show: Boolean, messageRes: Int)

    fun setNoMoreData(noMore: Boolean)

    fun showRefreshError(show: Boolean, count: Int)
}
