/*
 * View contract for a blog category screen: loading state, category lists with their tabs, title
 * text, pull-to-refresh state and tab selection by position.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.BlogCategoryEntity

interface BlogCategoryView : BaseView {

    fun showLoading()
    fun showCategories(categories: MutableList<BlogCategoryEntity>, tabs: MutableList<BlogCategoryEntity>)
    fun showTitle(title: String, subtitle: String)
    fun setRefreshing(isRefreshing: Boolean)
    fun showCategoryTab(selectedCategoryPos: Int)

}
