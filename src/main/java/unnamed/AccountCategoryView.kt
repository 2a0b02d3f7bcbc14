/*
 * Display contract for an account category screen, covering the full and hot category lists plus
 * loading, empty, error, retry and content states.
 */
package unnamed

import com.privetix.hunter.order.data.entity.CategoryAccount

interface AccountCategoryView : BaseView {
    fun showCategories(categories: List<CategoryAccount>)
    fun showHotCategories(categories: List<CategoryAccount>)
    fun showLoading()
    fun hideLoading()
    fun showEmpty()
    fun showError(message: String)
    fun showRetry()
    fun showContent()
}
