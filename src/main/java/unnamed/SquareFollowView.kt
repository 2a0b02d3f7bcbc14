/*
 * Listener contract that shows a follow-user list, appends items with a refresh flag, and toggles
 * the loading and refresh indicators.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.SquareFollowUserList

interface SquareFollowView : StateListener {

    fun showLoading()
    fun showFollowUsers(squareFollowUserList: SquareFollowUserList?)
    fun appendFollowUsers(info: List<Any>, isRefresh: Boolean)
    fun hideLoading()
    fun setRefreshing(isRefreshing: Boolean)

}
