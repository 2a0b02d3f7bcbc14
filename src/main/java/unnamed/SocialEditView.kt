/*
 * View contract for a social edit screen: shows base user info, edit info and user information
 * from three entity types, and has loading, empty-state and message hooks.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.usercenter.mine.entity.SocialEditInfoEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.UserInformateEntity

interface SocialEditView : BaseView {

    fun showUserInfo(baseUserInfo: BaseUserInfo)

    fun showEditInfo(socialEditInfo: SocialEditInfoEntity)

    fun showInformation(userInformate: UserInformateEntity)

    fun setLoading(loading: Boolean)

    fun showEmpty()

    fun showMessage(message: String)
}
