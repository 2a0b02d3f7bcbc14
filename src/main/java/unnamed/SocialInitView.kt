/*
 * View contract for social setup: shows user info, which may be null, a category with its tags and
 * an init config. It has four kinds of text feedback (message, error, warning, prompt) and hides
 * loading.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.usercenter.mine.entity.CategoryWithTagEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.SocialInitConfig

interface SocialInitView : BaseView {

    fun showUserInfo(baseUserInfo: BaseUserInfo?)

    fun showCategory(category: CategoryWithTagEntity)

    fun showConfig(config: SocialInitConfig)

    fun showMessage(message: String)

    fun showError(message: String)

    fun hideLoading()

    fun showWarning(message: String)

    fun showPrompt(message: String)
}
