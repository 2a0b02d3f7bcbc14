/*
 * Feed view contract over BaseView: user-info lists with an isCleared flag, refresh and load-more
 * state, page and page count, toasts, and Boolean empty and footer toggles.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

interface DynamicFeedView : BaseView {
    fun setRefreshing(refreshing: Boolean)
    fun showPage(isCleared: Boolean, page: Int)
    fun showFeed(isCleared: Boolean, list: List<BaseUserInfo>)
    fun showToast(msg: String)
    fun showEmpty(isVisible: Boolean)
    fun showPageCount(isCleared: Boolean, pageCount: Int)
    fun showFooter(isVisible: Boolean)
    fun showLoadMore(isLoadMore: Boolean)
}
