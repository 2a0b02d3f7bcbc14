/*
 * Drives a promoted-hunter list screen by fetching promotions, category tabs and pages of hunters
 * from PromotionService and pushing the results into a PromoteHunterListView. Callers change
 * filter state (current promotion, categoryId, serviceName, searchKeyword, sortType) through
 * selectPromote, selectCategory and changeSortType, which update titles and then ask the view to
 * refresh. The list itself is fetched by reloadHunters for page 1 and loadMoreHunters for later
 * pages. Both share pageIndex and hunterList, so pages accumulate until a page-1 response clears
 * them. reportSpreadHunters reads the same hunterList to send exposure stats for the visible
 * range.
 */
package unnamed

import android.text.TextUtils
import io.reactivex.rxkotlin.subscribeBy

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.promotion.entity.PromoteHunterItemBean
import com.privetix.skeleton.modules.promotion.entity.PromoteOrderCategoryListBean

class PromoteOrderHunterListPresenter() : BasePresenter2<PromoteHunterListView>() {
    private val business by lazy { PromotionService.getInstance() }
    val audioPlayerProxy by lazy { SkeletonDI.getInstance().mediaLibraryMod().getVoicePlayerService() }

    /**
     * One-based page counter. Page 1 replaces the list, and later pages append to it.
     */
    private var pageIndex = 1
    var pageSize = 0

    private var pendingFlag = false
    private var categoryChanged = false

    var currentCategory: PromoteOrderCategoryListBean? = null
    var categoryList: ArrayList<PromoteOrderCategoryListBean> = arrayListOf()

    /**
     * "0" stands for no specific category. selectCategory maps empty ids to it, and
     * reportSpreadHunters picks stat type 3 for it.
     */
    var categoryId = "0"
    var categoryName = ""
    var serviceName: String? = ""
    var searchKeyword = ""
    /**
     * Accumulated rows across loaded pages. reportSpreadHunters indexes it by adapter position, so
     * it must match what the view shows.
     */
    var hunterList: ArrayList<PromoteHunterItemBean> = arrayListOf()
    var selectedIndex = -1

    var sortType = 1
    private var placeholderText = ""

    var titlePic: String = ""
    var bottomPic: String = ""
    var activityBanner: String = ""

    /**
     * Falls back to the first promotion when none matches the id. All category, service and
     * keyword filters are reset to their defaults before the view is asked to refresh.
     */
    fun selectPromote(promoteId: String) {
        currentCategory = categoryList.find { it.hunterPromotion.promotionId == promoteId } ?: categoryList[0]
        categoryId = "0"
        categoryName = "全部品类"
        serviceName = "全部"
        searchKeyword = ""
        activityBanner = currentCategory?.hunterPromotion?.activityBanner ?: ""
        view.refreshHunterList()
    }

    fun loadPromoteServices() {
        // The category list is replaced only when the response is non-empty. An empty response
        // keeps the old list and shows a toast instead.
        business.getPromotionList()
                .doOnSubscribe { view.setRefreshing(false) }
                .subscribeBy(onError = {
                    it.printStackTrace()
                    SkeletonDI.getInstance().toastManager().show(it.message)
                },
                        onNext = {
                            if (it.list.isNotEmpty()) {
                                categoryList.clear()
                                categoryList.addAll(it.list)
                                titlePic = it.titlePic
                                bottomPic = it.bottomPic
                                view.refreshCategories()
                            } else {
                                SkeletonDI.getInstance().toastManager().show("数据请求出错，请稍后再试")
                            }
                        })
    }

    fun loadServiceCategories() {
        // With no current promotion an empty id is sent, so the `!!` below never sees null.
        val promotionId = if (currentCategory?.hunterPromotion?.promotionId == null) "" else currentCategory?.hunterPromotion?.promotionId
        business.getPromotionCategoryList(promotionId!!)
                .doOnSubscribe { view.setRefreshing(false) }
                .subscribeBy(onError = {
                    it.printStackTrace()
                    SkeletonDI.getInstance().toastManager().show(it.message)
                },
                        onNext = {
                            if (it.list.isNotEmpty()) {
                                view.showServiceCategories(it.list, it.serviceList, true)
                            } else {
                                SkeletonDI.getInstance().toastManager().show("数据请求出错，请稍后再试")
                            }
                        })
    }

    fun loadHomeCategories() {
        // Uses the current categoryId, and both a failed request and an empty result end in the
        // view's empty state.
        business.getConfigByCategoryId(categoryId)
                .doOnSubscribe { view.setRefreshing(false) }
                .subscribeBy(onError = { view.showEmptyState() },
                        onNext = {
                            if (it.isNotEmpty()) {
                                view.showHomeCategories(it, true)
                            } else {
                                view.showEmptyState()
                            }
                        })
    }

    private fun loadHunters() {
        val promoteId = if (currentCategory?.hunterPromotion?.promotionId == null) "" else currentCategory?.hunterPromotion?.promotionId
        // The request takes all current filters plus pageSize and pageIndex. The filters must
        // therefore be set before reloadHunters or loadMoreHunters is called.
        business.getPromotionHunterList(promoteId!!, categoryId, searchKeyword, sortType, serviceName ?: "", pageSize, pageIndex)
                .doOnSubscribe { view.setRefreshing(false) }
                .subscribeBy(onError = {
                    it.printStackTrace()
                    SkeletonDI.getInstance().toastManager().show(it.message.toString())
                    if (pageIndex > 1) pageIndex--
                    if (hunterList.isEmpty()) {
                        // An error screen appears only when nothing is listed yet. Otherwise the
                        // toast is the only feedback and the loaded rows stay.
                        view.showError(if (it is DataRuntimeException) it.code else -109)
                    }
                },
                        onNext = {
                            if (it.hunterList.isNotEmpty()) {
                                // A page-1 response clears earlier rows first, so reloading does
                                // not duplicate entries.
                                if (pageIndex == 1) {
                                    hunterList.clear()
                                }
                                hunterList.addAll(toHunterItems(it.hunterList))
                                view.showHunterList()
                            } else {

                                if(pageIndex == 1){
                                    hunterList.clear()
                                    view.showNoMoreHunters()
                                }else{
                                    view.showEmptyHunters()
                                }
                            }
                        })
    }

    private fun toHunterItems(list: java.util.ArrayList<BaseHunterInfoEntity>): ArrayList<PromoteHunterItemBean> {
        val hunterItems = ArrayList<PromoteHunterItemBean>()
        for (hunter in list) {
            // Each entity is wrapped with false as the second constructor argument.
            hunterItems.add(PromoteHunterItemBean(hunter, false))
        }
        return hunterItems
    }

    fun showLoading() {
        view.showLoading()
    }

    fun reloadHunters() {
        pageIndex = 1
        loadHunters()
    }

    fun loadMoreHunters() {
        // Incremented before the request, and rolled back in loadHunters' error handler.
        pageIndex++
        loadHunters()
    }

    fun hideLoading() {
        view.hideLoading()
    }

    fun changeSortType(type: Int) {
        Logger2.info("hunter_dev", "PromoteOrderHunterListPresenter setMSortType called type == " + type)
        this.sortType = type
        // Types 3 and 4 share one label. Any other value is stored in sortType but leaves the
        // label unchanged.
        when (sortType) {
            1 -> view.setSortName("综合")
            2 -> view.setSortName("接单")
            3,
            4 -> view.setSortName("价格")
        }
    }

    fun selectCategory(mCategoryId: String, mCategoryName: String, serviceName: String) {
        var mCategoryId = mCategoryId
        mCategoryId = if (TextUtils.isEmpty(mCategoryId)) "0" else mCategoryId
        // Compared after normalising empty to "0" but before assignment. An empty id while
        // categoryId is already "0" therefore counts as unchanged.
        val isCategoryChanged: Boolean = mCategoryId != this.categoryId
        this.categoryId = if (TextUtils.isEmpty(mCategoryId)) "0" else mCategoryId
        this.serviceName = if (TextUtils.isEmpty(serviceName)) "全部" else serviceName
        this.categoryName = if (TextUtils.isEmpty(mCategoryName)) "全部品类" else mCategoryName

        if (isCategoryChanged){
            this.categoryChanged = true
            // A real category change clears the shown list and the search keyword.
            view.resetHunterList()
            this.searchKeyword = ""
        }else{
            this.categoryChanged = false
        }


        // This tests the parameter, not the normalised field. Trailing empty parts are dropped, so
        // "a," counts as one service and is appended, while "a,b" gives two and only the category
        // name is shown.
        if ("全部" != serviceName) {
            // a single service name is appended to the title, several are not
            val list = Regex(",").split(serviceName, 0)
            val strings = list.dropLastWhile { it.isEmpty() }.toTypedArray()
            if (strings.size <= 1) {
                view.setCategoryName(this.categoryName + this.serviceName)
            } else {
                view.setCategoryName(this.categoryName)
            }
        } else {
            view.setCategoryName(this.categoryName)
        }

        view.refreshHunterList()
    }

    fun reportSpreadHunters(firstPos: Int, lastPos: Int) {
        var firstPos = firstPos
        var lastPos = lastPos
        // Rejects negative or inverted ranges. A firstPos equal to the list size passes here, but
        // the clamp below then makes the loop run zero times.
        if (firstPos > hunterList.size || firstPos < 0 || lastPos < 0 || firstPos > lastPos) {
            return
        }

        if (lastPos >= hunterList.size) {
            // Clamps to the last row. For a 5-row list with range 3..10, rows 3 and 4 are
            // reported.
            lastPos = hunterList.size - 1
        }

        Logger2.info("hunter_dev", "HomePageCategoryPresenter.reportSpreadHunter called and firstPos == $firstPos and lastPos == $lastPos")
        while (firstPos <= lastPos) {
            val hunterEntity = hunterList[firstPos].hunterInfo
            // When the tracker holds no keys, the row is reported unconditionally, tracked, and a
            // flush is scheduled. Otherwise the row is reported only if track returns true.
            if (TimedEventTracker.getInstance().activeKeys.isEmpty()) {
                // nothing tracked yet: report, start tracking and schedule the flush
                Logger2.info("hunter_dev", "HomePageCategoryPresenter.reportSpreadHunter report spread user " + hunterEntity.user.nickname)
                // Stat type is 3 for the all-category view ("0" or empty) and 4 for a specific
                // category.
                val type = if (TextUtils.isEmpty(this.categoryId) || this.categoryId == "0") 3 else 4
                RenviLinPromotionStatsManager.getInstance().showPromotion("", hunterEntity.user.bid, this.categoryId, type, hunterEntity.spreadUser, hunterEntity.recommendUser)
                TimedEventTracker.getInstance().track(hunterEntity.user.bid, firstPos)
                TimedEventTracker.getInstance().scheduleFlush()

            } else if (TimedEventTracker.getInstance().track(hunterEntity.user.bid, firstPos)) {
                Logger2.info("hunter_dev", "HomePageCategoryPresenter.reportSpreadHunter report spread user " + hunterEntity.user.nickname)
                val type = if (TextUtils.isEmpty(this.categoryId) || this.categoryId == "0") 3 else 4
                RenviLinPromotionStatsManager.getInstance().showPromotion("", hunterEntity.user.bid, this.categoryId, type, hunterEntity.spreadUser, hunterEntity.recommendUser)
            }
            firstPos++
        }
    }
}
