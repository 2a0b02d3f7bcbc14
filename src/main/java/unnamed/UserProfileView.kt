/*
 * Callbacks a presenter uses to show user info, nickname, portrait items and bid, and to toggle
 * the profile and the refresh indicator.
 */
package unnamed

import me.drakeet.multitype.Items
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

interface UserProfileView : BaseView {
    fun showUserInfo(data: BaseUserInfo)
    fun showNickname(nickName: String)
    fun showPortrait(items: Items)
    fun showBid(bid: String)
    fun hideProfile()
    fun showProfile()
    fun showRefresh()
    fun hideRefresh()
}
