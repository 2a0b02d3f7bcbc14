/*
 * User list view contract over BaseView: BaseUserInfo lists, refresh state, page, errors carrying
 * a code and nullable message, and empty and footer toggles.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

interface DynamicUserListView : BaseView {

    fun showUsers(data: List<BaseUserInfo>, isCleared: Boolean)

    fun setRefreshing(refreshing: Boolean)

    fun showPage(isCleared: Boolean, page: Int)

    fun showError(isCleared: Boolean, code: Int, message: String?)

    fun showEmpty(isVisible: Boolean)

    fun showFooter(isVisible: Boolean)

}
