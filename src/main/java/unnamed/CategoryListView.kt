/*
 * Category list view contract over BaseView: category data, refresh state, and paired show and
 * hide calls for loading, empty and retry.
 */
package unnamed

import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryListBean

interface CategoryListView : BaseView {
    fun showLoading()

    fun showCategories(data: HomePageCategoryListBean, isCleared: Boolean)

    fun setRefreshing(refreshing: Boolean)

    fun hideLoading()

    fun showEmpty()

    fun hideEmpty()

    fun showRetry()

    fun hideRetry()
}
