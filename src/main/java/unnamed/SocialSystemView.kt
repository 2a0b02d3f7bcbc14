/*
 * View contract for social system settings: a category with its tags, a system config, and toast,
 * loading, error and loading-hide hooks.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.mine.entity.CategoryWithTagEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.SocialSystemConfig

interface SocialSystemView : BaseView {

    fun showCategory(category: CategoryWithTagEntity)

    fun showConfig(config: SocialSystemConfig)

    fun showToast(message: String)

    fun setLoading(loading: Boolean)

    fun showError(message: String)

    fun hideLoading()
}
