/*
 * Callbacks a user-choosing screen implements: loading, an error code or code plus message, the
 * user list, refresh, load-more toggling and an empty state.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

interface ChooseAtUserView : BaseView {
    fun showLoading()
    fun showErrorCode(code: Int)
    fun showErrorMessage(code: Int, msg: String)
    fun showUsers(users: ArrayList<BaseUserInfo>)
    fun setRefreshing(refreshing: Boolean)
    fun hideLoading()
    fun setLoadMoreEnabled(enabled: Boolean)
    fun showEmpty()
}
