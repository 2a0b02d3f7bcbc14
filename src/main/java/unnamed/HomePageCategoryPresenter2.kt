/*
 * Drives a category's hunter list. Setters store filter state: category, service names, sort type,
 * sex type, search tag and filter JSON. loadHunterList turns that state into request parameters
 * and fetches page pageNumber. Results are wrapped as viewType 2 entries in hunterEntities. The
 * view displays that list, and reportSpreadHunters reads it by position for promotion stats.
 * loadNextPage advances or resets the page before loading. The quick-filter and config requests
 * use the same categoryId, so updateCategory should run before any load, because categoryId starts
 * out as an empty string.
 */
package unnamed

import android.text.TextUtils
import android.util.Log

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import com.privetix.renvilin.homepagelib.entity.CategoryDelegateEntity
import com.privetix.renvilin.homepagelib.entity.CategoryHunterInfoDelegateBean
import com.privetix.renvilin.homepagelib.entity.CategoryQuickFilterBean
import com.privetix.renvilin.homepagelib.entity.HomePageHunterDataBean
import com.privetix.skeleton.modules.homepage.entity.HomePageCategoryConfigInfoEntity

class HomePageCategoryPresenter2 : BasePresenter2<CategoryView>() {

    /**
     * Sent as the request's sex parameter, but loadHunterList overrides it with 0 for one specific
     * serviceName.
     */
    private var sexType = 0
    /**
     * Created lazily by filterCallback.getHost. loadHunterList stops it at the start of every
     * networked load.
     */
    private var loadingHelper: AudioPlayer? = null
    /**
     * Holds the latest hunter-list request, so the next load can cancel it before issuing a new
     * one.
     */
    private var pendingRequest: Cancelable? = null
    private var categoryId = ""
    private var text = ""
    private var serviceName = ""
    private var filterJson = ""
    /**
     * -1 means no quick-filter tag is selected. setSearchTagFromItem writes this field, and
     * loadCategoryQuickFilters passes it to the view to mark the selection.
     */
    private var searchTag = -1
    private var sortType = 1
    /**
     * Cleared before each request, then overwritten from a non-empty response, with null treated
     * as "".
     */
    private var queueMark = ""
    private val httpModule by lazy { HomePageRepository() }
    private var pageNumber = 1
    /**
     * The same list instance goes to view.showDelegates, and reportSpreadHunters indexes it.
     * Positions in the view therefore match indices here.
     */
    val hunterEntities: MutableList<CategoryDelegateEntity> = ArrayList()
    private var upServiceName = ""
    /**
     * getCategoryName returns serviceName and getSortType returns categoryId. The setters and
     * loading methods do nothing, and getHost shares loadingHelper with the presenter.
     */
    var filterCallback: CategoryFilterView = object : CategoryFilterView {
            override fun getCategoryName(): String =
                serviceName
            override fun setCategoryName(msg: String) {}

            override fun showLoading() {}
            override fun hideLoading() {}
            override fun setQuickFilter(item: CategoryQuickFilterBean) {}
            override fun setPageIndex(index: Int) {}
            override fun getSortType(): String =
                categoryId
            override fun getHost(): AudioPlayer? {
                if (loadingHelper == null) {
                    loadingHelper = SkeletonDI.appComponent().mediaModule().getDynamicVoicePlayer()
                }
                return loadingHelper
            }
        }

    fun updateCategory(categoryId: String, serviceName: String) {
        // Empty inputs get defaults. An empty id becomes "0", which loadHunterList sends as "[]".
        // An empty service name becomes "全部", which maps to upServiceName "[]".
        this.categoryId = if (TextUtils.isEmpty(categoryId)) "0" else categoryId
        this.serviceName = if (TextUtils.isEmpty(serviceName)) "全部" else serviceName
    }

    /**
     * Any value stored here is replaced whenever loadHunterList gets past its network check.
     */
    fun setUpServiceName(name: String) {
        this.upServiceName = name
    }

    fun loadHunterList() {
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.appComponent().appContext)) {
            view.showLoading()
        } else {
            if (loadingHelper != null) {
                loadingHelper!!.stop()
            }
            var stype = sexType
            if ("美女陪玩" == serviceName) stype = 0

            // 请求接口
            queueMark = ""
            // Clamps the page to at least 1, so 0 or -3 both become 1.
            if (pageNumber <= 1)
                pageNumber = 1

            // Wraps the id in brackets for the request: "12" becomes "[12]", while "0" becomes
            // "[]".
            var serviceName2 = "[$categoryId]"
            if ("0" == categoryId)
                serviceName2 = "[]"
            // A comma-separated list is split and serialized with the JSON parser. For example,
            // "A,B," drops its trailing empty piece and gives ["A","B"]. A single name is
            // bracketed by hand, so "A" gives ["A"].
            if (serviceName.contains(",")) {
                val nameArray = Regex(",").split(serviceName, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                val nameList = ArrayList<String>()
                for (name in nameArray) nameList.add(name)
                upServiceName = SkeletonDI.appComponent().jsonParser().toJson(nameList)
            } else
                if ("全部" == serviceName)
                    upServiceName = "[]"
                else
                    upServiceName = "[\"$serviceName\"]"

            Log.d("mytag", "筛选条件 sortType:$sortType" + " sexType:$sexType" + " searchTag:$searchTag" + " filterJson:$filterJson" + "  upServiceName:$upServiceName")


            // Cancels the previous hunter request before starting this one. The new request is
            // also registered through addCancelable.
            pendingRequest?.cancel()
            pendingRequest = httpModule.fetchCategoryHunters(
                serviceName2, filterJson, sortType, upServiceName, stype, pageNumber, queueMark, searchTag,
                object : ResultCallback7<HomePageHunterDataBean>() {
                    override fun onSuccess(bean: HomePageHunterDataBean?) {
                        // A non-empty page stores the new queueMark, merges the hunters via
                        // appendHunters and re-sends the whole list.
                        if (bean?.hunterList?.size ?: 0 > 0) {
                            queueMark = if (bean?.queueMark != null) {
                                bean?.queueMark ?: ""
                            } else {
                                ""
                            }
                            appendHunters(bean)
                            view.showDelegates(hunterEntities)
                            view.setRefreshing(false)
                        } else {
                            // An empty page on page 1 clears the list and calls hideLoading
                            // without re-sending the list. An empty later page calls showEmpty.
                            view.setRefreshing(false)
                            if (pageNumber == 1) {
                                hunterEntities.clear()
                                view.hideLoading()
                            } else {
                                view.showEmpty()
                            }
                        }
                    }

                    // Errors choose a view call by whether any hunters are already loaded, and the
                    // code i is passed either way.
                    override fun onError(i: Int, message: String) {
                        view.setRefreshing(false)
                        if (hunterEntities.size > 0) {
                            view.showPosition(i)
                        } else {
                            view.showCount(i)
                        }
                    }
                })
            addCancelable(pendingRequest)
        }
    }

    /**
     * Page 1 replaces the list and later pages append to it. Each hunter is tagged with the
     * current categoryId and viewType 2, which is the type reportSpreadHunters checks for.
     */
    private fun appendHunters(bean: HomePageHunterDataBean?) {
        if (pageNumber == 1)
            hunterEntities.clear()
        if (bean != null) {
            bean.hunterList?.let {
                for (hunterInfoBean in it) {
                    val hunterInfoDelegateBean = CategoryHunterInfoDelegateBean()
                    hunterInfoDelegateBean.hunterInfo = hunterInfoBean
                    hunterInfoDelegateBean.categoryId = categoryId
                    val delegateEntity = CategoryDelegateEntity(2)
                    delegateEntity.categoryHunterInfoDelegateBean = hunterInfoDelegateBean
                    hunterEntities.add(delegateEntity)
                }
            }
        }
    }

    /**
     * 获取标签
     *
     */
    fun loadCategoryQuickFilters() {
        // The tags fetched are those of the current categoryId. A non-empty result is shown with
        // the current searchTag; null or empty triggers showRetry, and errors are only logged.
        this.addCancelable(httpModule.fetchCategorySearchTags(categoryId, object : ResultCallback7<MutableList<CategoryQuickFilterBean>>() {
            override fun onSuccess(list: MutableList<CategoryQuickFilterBean>?) {
                if (list != null && list.size > 0) {
                    view.showQuickFilters(list, searchTag)
                } else {
                    view.showRetry()
                }
            }

            override fun onError(i: Int, message: String) {
                Logger2.info("tanzy", "HomePageCategoryHunterPresenter getCategoryQuickFilterTag error $message")
            }
        }))
    }

    /**
     * 获取筛选条件
     */
    fun loadCategoryConfigs() {
        addCancelable(httpModule.fetchCategoryConfigs(categoryId, object : ResultCallback7<List<HomePageCategoryConfigInfoEntity>>() {
            override fun onSuccess(list: List<HomePageCategoryConfigInfoEntity>?) {
                // Moves the last config to the front: [A,B,C] becomes [C,A,B], and a single item
                // [A] stays [A]. An empty or null list shows nothing.
                if (list != null && list.size > 0) {
                    val defaultItem = list[list.size - 1]
                    val configInfoList: MutableList<HomePageCategoryConfigInfoEntity> = ArrayList()
                    configInfoList.addAll(list)
                    configInfoList.remove(defaultItem)
                    configInfoList.add(0, defaultItem)
                    view.showCategoryConfig(configInfoList, true)
                }
            }

            override fun onError(i: Int, message: String) {
                Logger2.info("tanzy", "HomePageCategoryHunterPresenter getCategoryConfigList error $message")
            }
        }))
    }


    fun setSearchTagFromItem(item: CategoryQuickFilterBean) {
        // A selected item sets its id, and a deselected item resets the tag to -1.
        searchTag = if (item.isSelected) item.id else -1
    }

    fun reportSpreadHunters(firstPos: Int, lastPos: Int) {

        // Rejects negative or inverted ranges, and any start beyond the list size. Take size 10
        // with first 10 and last 12: the check passes, lPos clamps to 9, and the loop 10..9 runs
        // zero times.
        if (firstPos > hunterEntities.size || firstPos < 0 || lastPos < 0 || firstPos > lastPos) {
            return
        }

        var lPos = if (lastPos >= hunterEntities!!.size) {
            hunterEntities.size - 1
        } else {
            lastPos
        }

        Logger2.info("tanzy", "HomePageCategoryPresenter.reportSpreadHunter called and firstPos == $firstPos and lastPos == $lPos")

        for (i in firstPos..lPos) {
            val delegateEntity = hunterEntities[i]
            // Only viewType 2 entries carry hunter info, so other entries are skipped.
            if (delegateEntity.viewType == 2) {
                val hunterInfo = delegateEntity.categoryHunterInfoDelegateBean.hunterInfo
                if (hunterInfo != null) {
                    // With no active tracker keys, the hunter is reported unconditionally, then
                    // tracked with its position and a flush is scheduled. Otherwise it is reported
                    // only when track returns true. The source argument is 4 for a specific
                    // category and 3 for "0" or empty.
                    if (TimedEventTracker.getInstance().activeKeys.isEmpty()) {
                        Logger2.info("tanzy", "HomePageCategoryPresenter.reportSpreadHunter report spread user ${hunterInfo.user.nickname}")
                        RenviLinPromotionStatsManager.getInstance().showPromotion(
                            "",
                            hunterInfo.user.bid,
                            categoryId,
                            if (!TextUtils.isEmpty(categoryId) && ("0" != categoryId)) 4 else 3,
                            hunterInfo.spreadUser,
                            hunterInfo.recommendUser)
                        TimedEventTracker.getInstance().track(hunterInfo.user.bid, i)
                        TimedEventTracker.getInstance().scheduleFlush()
                    } else {
                        if (TimedEventTracker.getInstance().track(hunterInfo.user.bid, i)) {
                            Logger2.info("tanzy", "HomePageCategoryPresenter.reportSpreadHunter report spread user ${hunterInfo.user.nickname}")
                            RenviLinPromotionStatsManager.getInstance().showPromotion(
                                "",
                                hunterInfo.user.bid,
                                categoryId,
                                if (!TextUtils.isEmpty(categoryId) && ("0" != categoryId)) 4 else 3,
                                hunterInfo.spreadUser,
                                hunterInfo.recommendUser)
                        }
                    }
                }
            }
        }
    }

    /**
     * 筛选条件filterJson;
     * 子分类的筛选条件设置；
     *
     * @param filterJson
     */
    fun setFilterJson(filterJson: String) {
        // Stores the filter and refreshes the title from the current sortType and the selected
        // sex, without reloading. Sort types 3 and 4 share a title, and values outside 1..4 leave
        // the title unchanged.
        this.filterJson = filterJson
        when (sortType) {
            1 -> view.showTitle("综合")
            2 -> view.showTitle("接单")
            3 -> view.showTitle("价格")
            4 -> view.showTitle("价格")
        }
        view.showSelected(sexType)
        Log.d("mytag", "setFilterJson sortType:$sortType" + " sexType:$sexType" + " searchTag:$searchTag" + " filterJson:$filterJson")
    }

    /**
     * sortType排序方式；
     * 子分类的筛选条件设置；
     *
     * @param sortType
     */
    fun setSortType(sortType: Int) {
        this.sortType = sortType
        when (sortType) {
            1 -> view.showTitle("综合")
            2 -> view.showTitle("接单")
            3 -> view.showTitle("价格")
            4 -> view.showTitle("价格")
        }
    }

    /**
     * pageNumber页码
     *  @param isRefresh
     */
    fun loadNextPage(isRefresh: Boolean) {
        // A refresh reloads from page 1. Only a non-refresh call advances
        // the page.
        if (isRefresh) {
            pageNumber = 1
        } else {
            pageNumber++
        }
        // Setters only change state; this call is where a request is actually made.
        loadHunterList()
    }

    /**
     * 设置sexType并重置页码
     */
    fun setSexType(sexType: Int) {
        this.sexType = sexType
        // Resetting the page makes a following loadHunterList request page 1, and appendHunters
        // then replaces the list instead of appending.
        this.pageNumber = 1
    }

    /**
     *首页数据刷新
     */
    fun refresh() {
        // Only hides the retry view and does not reload any data.
        view.hideRetry()
    }

}
