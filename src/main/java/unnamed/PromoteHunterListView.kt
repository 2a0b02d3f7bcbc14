/*
 * Declares the callbacks a promoted-hunter list screen gives its presenter, covering list states,
 * category tabs, loading and refresh indicators, sort and category titles, and error display.
 */
package unnamed

import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity

interface PromoteHunterListView : BaseView {
    fun refreshHunterList()
    fun resetHunterList()
    fun showHunterList()
    fun showEmptyHunters()
    fun showNoMoreHunters()

    fun refreshCategories()
    fun showHomeCategories(categories: List<HomePageCategoryConfigInfoEntity>, showAllCategoryTab: Boolean)
    fun showServiceCategories(promoteCategoryList: ArrayList<HunterSystemCategoryEntity>, serviceList: ArrayList<String>, showAllCategoryTab: Boolean)

    fun showEmptyState()

    fun showLoading()
    fun hideLoading()
    fun setRefreshing(enabled: Boolean)

    fun setSortName(text: String)
    fun setCategoryName(title: String)

    /**
     * The presenter passes the code of a DataRuntimeException here, or -109 for any other failure,
     * and only while its hunter list is empty.
     */
    fun showError(code : Int)

}
