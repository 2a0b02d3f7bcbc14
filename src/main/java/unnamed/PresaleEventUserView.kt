package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * Event view that additionally shows the list of presale users.
 */
interface PresaleEventUserView : PresaleEventView {

    fun showPresaleUsers(userInfos: List<BaseUserInfo>)

}
