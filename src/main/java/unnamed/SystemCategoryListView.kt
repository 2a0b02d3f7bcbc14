/*
 * Category list screen contract for full and hot system category lists, with loading, empty and
 * message display.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity

interface SystemCategoryListView : BaseView {
    fun showCategories(categories: List<HunterSystemCategoryEntity>)
    fun showHotCategories(categories: List<HunterSystemCategoryEntity>)
    fun showLoading()
    fun hideLoading()
    fun showEmpty()
    fun showMessage(message: String)
}
