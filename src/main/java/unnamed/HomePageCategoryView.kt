/*
 * View contract taking a nullable remote category list, plus a loading call.
 */
package unnamed

import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryListRemoteBean

interface HomePageCategoryView : BaseView {
    fun showCategories(data: HomePageCategoryListRemoteBean?, isCleared: Boolean)

    fun showLoading()
}
