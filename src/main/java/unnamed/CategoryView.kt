package unnamed

import com.privetix.renvilin.homepagelib.entity.CategoryDelegateEntity
import com.privetix.renvilin.homepagelib.entity.CategoryQuickFilterBean
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity

/**
 * Loading, empty and retry states each have their own separate show and hide calls.
 */
interface CategoryView : BaseView {
    fun showTitle(title: String)
    fun showDelegates(listDelegate: List<CategoryDelegateEntity>)
    fun showCategoryConfig(list: List<HomePageCategoryConfigInfoEntity>, refresh: Boolean)
    fun setRefreshing(refreshing: Boolean)
    fun showLoading()
    fun showEmpty()
    fun showRetry()
    fun hideLoading()
    fun hideEmpty()
    fun showPosition(position: Int)
    fun showCount(count: Int)
    fun showSelected(position: Int)
    /**
     * The quick filter list may contain null entries, and selectedPosition is an index into that
     * list.
     */
    fun showQuickFilters(quickFilterBean: MutableList<CategoryQuickFilterBean?>, selectedPosition: Int)
}
