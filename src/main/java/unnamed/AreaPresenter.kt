/*
 * Loads an area's hunter list and its category list through HomePageRepository, and pushes the
 * results to a CategoryListView. The filter fields (categoryId, serviceName) and page are read
 * when a request is made. A successful hunter response replaces hunterList as a whole. showHunters
 * and ensureHunters start a load only while that list is empty.
 */
package unnamed

import com.privetix.renvilin.homepagelib.entity.AreaHunterInfo
import com.privetix.renvilin.homepagelib.entity.AreaHunterListBean
import com.privetix.renvilin.homepagelib.entity.AreaSetting
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryListBean

class AreaPresenter : BasePresenter2<CategoryListView>() {
    var category: AudioPlayer? = null
    var areaSetting: AreaSetting? = null
    var page = 0
    private val httpModule: HomePageRepository by lazy {
        HomePageRepository()
    }

    /**
     * Only stores the values. Nothing is fetched, and hunterList keeps its old entries until the
     * next loadHunters call.
     */
    fun updateFilter(categoryId: String, serviceName: String) {
        this.categoryId = categoryId
        this.serviceName = serviceName
    }

    var categoryId = "0"
    var serviceName = "全部"
    var hunterList = ArrayList<AreaHunterInfo>()
    fun loadHunters() {
        httpModule.fetchAreaHunters(categoryId, serviceName, page, object : ResultCallback7<AreaHunterListBean>() {
            override fun onError(code: Int, message: String?) {
                hunterList.clear()
                view.hideRetry();
            }
            override fun onSuccess(it: AreaHunterListBean?) {
                it?.run {
                    run {
                        // Inside this receiver block, the unqualified areaSetting and hunterList
                        // resolve to the response bean's fields, so this compares the response
                        // setting with the stored one by equals.
                        if (this@AreaPresenter.areaSetting != areaSetting) {
                            this@AreaPresenter.areaSetting = areaSetting;
                            view.showLoading()
                        }
                        // An empty or missing response list clears the stored list and makes the
                        // view show retry. return@run leaves only the inner block.
                        if (hunterList == null || hunterList.isNullOrEmpty()) {
                            this@AreaPresenter.hunterList.clear()
                            view.showRetry()
                            return@run
                        }
                        this@AreaPresenter.hunterList.clear()
                        this@AreaPresenter.hunterList.addAll(it.hunterList ?: emptyList())
                        view.hideLoading()
                        view.setRefreshing(false)
                    }
                }

            }

        })
    }

    fun loadCategories() {
        httpModule.fetchCategoryList(object : ResultCallback7<HomePageCategoryListBean>() {
            override fun onSuccess(it: HomePageCategoryListBean?) {
                // Categories are shown only when hotList has entries, even though the filtering
                // below works on serviceList. Otherwise the view shows the empty state.
                if (it?.hotList != null && it.hotList.size > 0) {
                    // The break right after remove ends the loop before the iterator advances,
                    // which would otherwise throw ConcurrentModificationException. Only the first
                    // matching entry is dropped.
                    for (string in it.serviceList) {
                        if (string == ("主题服务")) {
                            it.serviceList.remove(string);
                            break;
                        }
                    }
                    view.showCategories(it, true)
                    return
                }
                view.showEmpty()
            }

            override fun onError(errorCode: Int, message: String) {
                view.showEmpty()
            }
        })
    }

    fun showHunters() {
        if (hunterList.isEmpty()) {
            view.setRefreshing(true)
            loadHunters()
        } else {
            view.hideEmpty()
        }
    }

    fun ensureHunters() {
        if (hunterList.isEmpty()) {
            view.setRefreshing(true)
            loadHunters()
        } else {
            view.hideEmpty()
        }
    }
}
