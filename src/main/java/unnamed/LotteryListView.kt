/*
 * Declares what a lottery participant list screen shows: the count, the users or an empty state,
 * refresh and loading progress, the lottery result, and toasts.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.starpresale.entity.LotteryEntity

interface LotteryListView :BaseView
{
    fun updateCount(count: Int)

    fun showUserList(userList: List<BaseUserInfo>)

    fun showEmpty()

    fun setRefreshing(refreshing: Boolean)

    fun showLotteryResult(result: LotteryEntity)

    fun  dismissLoading()

    fun showToast(toast: String)
}
