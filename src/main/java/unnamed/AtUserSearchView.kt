/*
 * Callbacks a search screen implements to show loading, a user list, refresh state, an integer
 * message and a page count.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

interface AtUserSearchView : BaseView {
    fun showLoading()
    fun showUsers(users: ArrayList<BaseUserInfo>)
    fun setRefreshing(refreshing: Boolean)
    fun showMessage(resTxt: Int)
    fun hideLoading()
    fun setPageCount(pageCount: Int)
}
