/*
 * View contract for theme services: shows a category and its items, both nullable, or an error
 * code with an optional message.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.ThemeServerHunterCategoryEntity
import com.privetix.skeleton.modules.dynamic.entity.ThemeServiceListItemEntity

interface ThemeServiceView2 : BaseView {

    fun showThemes(category: ThemeServerHunterCategoryEntity?, themes: List<ThemeServiceListItemEntity>?)

    fun showError(code: Int, message: String?)
}
