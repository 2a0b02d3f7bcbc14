/*
 * View contract for a paged item list with refresh and load-more states, follow state per
 * position, and read-back of current items.
 */
package unnamed

interface DynamicListView : BaseView {

    fun showLoading()
    fun showItems(items: List<Any>, isRefresh: Boolean)
    fun setLoadingMore(hasMore: Boolean)
    fun setFollowState(isFollow: Boolean, followPosition: Int)
    fun getItems(): MutableList<Any>
    fun hideLoading()
    fun setRefreshing(isRefreshing: Boolean)

}
