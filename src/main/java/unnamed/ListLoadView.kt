/*
 * Declares the callbacks a paged list screen receives from a presenter: loading and refresh state,
 * load-more results with error codes, empty views, and a query of whether loading is under way.
 */
package unnamed

/**
 * Description:列表操作接口
 */

interface ListLoadView : BaseView {
    fun showLoading(refreshing: Boolean)

    fun setLoadMoreResult(success: Boolean, errCode: Int)

    fun setLoadMoreEnabled(enabled: Boolean, hasMoreData: Boolean)

    fun isLoading(): Boolean
    /**
     * 显示列表刷新完成
     */
    fun showRefreshEnd(needShowEmpty: Boolean)
    /**
     * 显示下一页加载完成
     */
    fun showLoadMoreEnd(success: Boolean, errCode: Int)

    /**
     * 显示空View
     */
    fun showEmptyView(needShowEmpty: Boolean)
}
