/*
 * SocialActionView that also shows nullable user info, a second loading-hide and a retry prompt.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

interface UserInfoView : SocialActionView {

    fun showUserInfo(userInfo: BaseUserInfo?)

    fun hideLoading2()

    fun showRetry()
}
