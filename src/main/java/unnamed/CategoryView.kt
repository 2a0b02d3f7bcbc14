package unnamed

import com.privetix.renvilin.homepagelib.entity.CategoryDelegateEntity
import com.privetix.renvilin.homepagelib.entity.CategoryQuickFilterBean
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity

/**
 * Loading and retry states each have their own separate show and hide calls.
 */
interface CategoryView : BaseView {
    fun showTitle(title: String)
    fun showDelegates(listDelegate: MutableList<out CategoryDelegateEntity>)
    fun showCategoryConfig(list: MutableList<out HomePageCategoryConfigInfoEntity>, refresh: Boolean)
    fun setRefreshing(refreshing: Boolean)
    fun showLoading()
    fun showEmpty()
    fun showRetry()
    fun hideLoading()
    fun hideRetry()
    fun showPosition(position: Int)
    fun showCount(count: Int)
    fun showSelected(position: Int)
    /**
     * selectedPosition is an index into the quick filter list.
     */
    fun showQuickFilters(quickFilterBean: MutableList<CategoryQuickFilterBean>, selectedPosition: Int)
}
