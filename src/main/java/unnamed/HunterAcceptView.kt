/*
 * Accept screen contract that shows user info, an accept state with optional info text, errors,
 * reject reasons and an incoming accept message.
 */
package unnamed

import com.privetix.imlibrary.im.message.UserAcceptHunterMessage
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

interface HunterAcceptView : ProgressView {
    fun showLoading()
    fun hideLoading()
    fun showUserInfo(baseUserInfo: BaseUserInfo)
    fun setAcceptState(state: Boolean, info: String?)
    fun showError(error:String)
    fun showRejectReasons()
    fun showAcceptMessage(acceptHunterMessage: UserAcceptHunterMessage)
}
