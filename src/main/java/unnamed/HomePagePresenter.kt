/*
 * Drives a home feed by merging a header response and paged hunter lists into one flat list of
 * typed items that the view renders. loadHomePage fetches the header first, keeps it in upperBean,
 * then calls fetchHunterList, which builds the header items and the first page together and
 * consumes upperBean once. Later pages append through loadMore, and refreshList trims the list
 * back to the category section before reloading page 1. The flags refreshing, firstLoad and
 * loadingMore, plus pageIndex and queueMark, are shared across these callbacks, and their order
 * decides whether the list is cleared, rebuilt or appended. Side calls report exposure stats,
 * sign-in data, coupons and live counters.
 */
package unnamed

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import com.privetix.renvilin.homepagelib.entity.HomePageHunterInfoDelegateBean
import com.privetix.renvilin.homepagelib.entity.HomePageNewHunterDataBean
import com.privetix.renvilin.homepagelib.entity.HomePageRankEntity
import com.privetix.renvilin.homepagelib.entity.HomePageRightOperationEntity
import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean
import com.privetix.renvilin.homepagelib.entity.HomePageUpperBean
import com.privetix.renvilin.homepagelib.entity.HomePageVoiceRoomBannerList
import com.privetix.renvilin.homepagelib.entity.LaunchCouponBean
import com.privetix.renvilin.homepagelib.entity.WorkBenchEntify
import com.privetix.skeleton.modules.app.entity.EnterAppOrderEvent
import com.privetix.skeleton.modules.app.entity.SignInEvent
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo
import com.privetix.skeleton.modules.usercenter.signin.entity.SignInEntity
import io.reactivex.rxkotlin.subscribeBy
import org.json.JSONObject

/**
 * Player is created in attachView and released in onDestroy, so it is null before attach.
 */
class HomePagePresenter: BasePresenter2<HomePageView2>() {
    /**
     * Also returned by listCallback.getHost, so list items can reach the same player. Each hunter
     * fetch stops it first.
     */
    var refreshHelper: AudioPlayer? = null
    /**
     * Holds the latest header response only until the next successful hunter fetch uses it. After
     * that it is set to null, so later pages add no header items and report no hot tags.
     */
    private var upperBean: HomePageUpperBean? = null

    /**
     * Last switch value from the server, replayed by refreshWorkBench(false) without a request.
     */
    private var workBenchShow = false

    /**
     * 刷新标识
     */
    private var refreshing = false

    /**
     * 标识第一次加载，需要加载职业数据
     */
    private var firstLoad = false

    /**
     * Set while a hunter request is in flight and cleared in both callbacks. loadMore skips its
     * call while this is true.
     */
    private var loadingMore: Boolean = false

    /**
     * Taken from the header response on each successful loadHomePage, and null until then.
     */
    var rightOperation: HomePageRightOperationEntity? = null

    /**
     * 选中的分类
     */
    var selectedCategory = 0
        set(value) {
            // The banner is refreshed only when the category really changes. Assigning the same
            // index again triggers nothing.
            if (field != value) {
                field = value
                view.showBanner()
            }
            field = value
        }

    /**
     * 接口请求分页数据
     */
    private val pageSize = 20
    /**
     * Created on first use, so a presenter that never loads makes no repository.
     */
    private val httpModule by lazy {
        HomePageRepository()
    }

    /**
     * Every view type is placed in this one list. trimAndAppendLoading swaps it for a new
     * ArrayList, so the view must always read it through showData calls and not keep an old
     * reference.
     */
    private var showDataList = ArrayList<HomePageShowDataBean>()

    /**
     * 游标
     */
    private var queueMark = ""

    /**
     * Starts at 1 and is reset to 1 by loadHomePage, refreshList and the error-row retry. A failed
     * page leaves it unchanged, so loadMore(true) asks for the same page again.
     */
    var pageIndex = 1

    /**
     * 结束位置，用于刷新时分类定位
     */
    var sectionEndIndex = Int.MAX_VALUE

    /**
     * Handed to the category list so it can reach the player, read the selected category and
     * report back through the view.
     */
    val listCallback = object : CategoryListPresenter2 {
        override fun getHost(): AudioPlayer? {
            return this@HomePagePresenter.refreshHelper
        }

        override fun getPosition(): Int {
            return this@HomePagePresenter.selectedCategory
        }

        // The retry of the list's error row restarts at page 1 but keeps queueMark and firstLoad,
        // so category sections are not rebuilt.
        override fun release() {
            pageIndex = 1
            fetchHunterList()
        }

        // The sex filter bar's tap: the bar scrolls to the top and the filter dialog opens.
        override fun refresh() {
            view.hideFooter()
            view.showSexFilterDialog()
        }

        // Error text from the list goes to showCount, the same call that shows the no-more
        // message.
        override fun showError(msg: String) {
            view.showCount(msg)
        }
    }

    // 列表末尾的“没有更多”项
    private val noMoreDataItem by lazy {
        // One shared instance is used, so remove() in fetchHunterList finds exactly this item, and
        // at most one copy is ever in the list.
        HomePageShowDataBean(15)
    }

    override fun attachView(dispatcher: LifecycleDispatcher?, homePageView: HomePageView2?) {
        super.attachView(dispatcher, homePageView)
        // Called after super so the base presenter has the view before the player exists.
        refreshHelper = SkeletonDI.appCmp().mediaMod().getDynamicVoicePlayer()
    }

    /**
     * Fills the list from cached data, but only when both the header and a non-empty hunter list
     * are cached. Otherwise showEmpty(true) is called. firstLoad is set and queueMark cleared so
     * that buildShowData rebuilds the category sections and the section marker. The true flag
     * passed to showData marks this data as coming from cache.
     */
    fun loadFromCache() {
        val bean = HomePageCache.getUpperBean()
        val listBean = HomePageCache.getNewHunterList()
        if (bean != null && listBean != null && (listBean.hunterList?.isNotEmpty() == true)) {
            showDataList.clear()
            firstLoad = true
            queueMark = ""
            buildShowData(bean, listBean)
            view.showData(showDataList, true)
            view.refreshFloatButton(true)
        } else {
            view.showEmpty(true)
        }
    }

    fun loadHomePage() {
        // Offline, nothing is requested. showSubtitle gets true only when the list is empty, so
        // data already on screen stays.
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.appCmp().applicationContext())) {
            if (showDataList.size <= 0) {
                view.showSubtitle(true)
            } else {
                view.showSubtitle(false)
            }
            return
        }
        // The voice-room banner request runs on its own, alongside the header request, and does
        // not wait for it.
        loadVoiceRoomBanner()
        // Reset before the header request, so the next hunter page rebuilds the category sections
        // with a fresh cursor.
        firstLoad = true
        queueMark = ""

        addCancelable(httpModule.fetchHomePageUpper(object : ResultCallback7<HomePageUpperBean>() {
            override fun onSuccess(bean: HomePageUpperBean?) {
                if (bean != null) {
                    // Setting refreshing makes the next non-empty hunter result clear the old list
                    // before rebuilding. The header is kept in upperBean so that fetchHunterList
                    // can place it in front of page 1.
                    pageIndex = 1
                    refreshing = true
                    HomePageCache.saveUpperBean(bean)
                    upperBean = bean
                    this@HomePagePresenter.rightOperation = bean.indexRightOperate
                    fetchHunterList()
                    // 首页各模块曝光上报
                    ThreadUtils.runOnWorker(Runnable {
                        if (bean.indexBanner != null && bean.indexBanner.size > 0) {
                            for (entity in bean.indexBanner) {
                                StatsReporter.reportEvent("", EventParams("130730000001", "首页_轮播图_曝光")
                                        .withParam("id", entity.id))
                            }
                        }
                        if (bean.indexCategory != null && bean.indexCategory.size > 0) {
                            for (entity in bean.indexCategory) {
                                StatsReporter.reportEvent("", EventParams("130730000003", "首页_频道位_曝光")
                                        .withParam("id", entity.id))
                            }
                        }
                        if (bean.hunterThemeServiceList != null && bean.hunterThemeServiceList.size > 0) {
                            for (item in bean.hunterThemeServiceList) {
                                StatsReporter.reportEvent("", EventParams("130730000009", "首页_主题服务_曝光")
                                        .withParam("id", item.operateId))
                            }
                            StatsReporter.reportEvent("", EventParams("130730000011", "首页_查看更多主题服务_曝光")
                                    .withParam("id", "0"))
                        }
                    })
                } else {
                    // A null header with nothing listed goes to showTitle. If items are already
                    // shown, showMessage is used instead, so the list stays on screen. The same
                    // split is used for failures below.
                    if (showDataList.size > 0) {
                        view.showMessage("0")
                    } else {
                        view.showTitle("0")
                    }
                }
            }

            override fun onFailure(i: Int, json: String?) {
                if (showDataList.size > 0) {
                    view.showMessage("" + i.toString())
                } else {
                    view.showTitle("" + i.toString())
                }
            }
        }))
    }

    /**
     * Requests page pageIndex for selectedCategory with the current queueMark. On an empty result
     * it appends the no-more item, or builds a header-only list if no items exist yet. On data it
     * appends items and caches the page. On failure at page 1 it turns a trailing loading
     * placeholder into an error row.
     */
    private fun fetchHunterList() {
        // Any playing audio is stopped, because the items it belongs to may be replaced.
        refreshHelper?.stop()
        loadingMore = true
        addCancelable(httpModule.fetchNewHighQualityHunters(pageIndex, selectedCategory, queueMark, object : ResultCallback7<HomePageNewHunterDataBean>() {
            override fun onSuccess(bean: HomePageNewHunterDataBean?) {
                // Removed first so a new page lands before the end marker, and the marker is added
                // again only when there is nothing more.
                showDataList.remove(noMoreDataItem)
                if (bean == null || bean.hunterList == null || bean.hunterList.isEmpty()) {
                    if (showDataList.isNotEmpty()) {
                        showDataList.add(noMoreDataItem)
                        view.hideEmpty()
                        view.showCount("没有更多啦")
                        view.hideEmpty()
                        view.hideLoading()
                    } else {
                        // With no hunters at all, the header is still shown. upperBean is cleared
                        // so a later page cannot add it a second time.
                        if (upperBean != null) {
                            buildShowData(upperBean, null)
                            upperBean = null
                            view.showEmpty(false)
                            view.showData(showDataList, false)
                        } else {
                            view.showTitle("0")
                        }
                    }
                } else {
                    // Only the first non-empty result after loadHomePage clears the list, so the
                    // old data stays visible until new data arrives.
                    if (refreshing) {
                        showDataList.clear()
                        refreshing = false
                    }
                    buildShowData(upperBean, bean)
                    // Must run before upperBean is nulled, because buildShowData has just copied
                    // the hot tags onto it.
                    reportHunterShow(upperBean)
                    upperBean = null
                    HomePageCache.saveNewHunterList(bean)
                    view.showEmpty(false)
                    view.showData(showDataList, false)
                }
                loadingMore = false
            }

            override fun onFailure(i: Int, json: String?) {
                if (showDataList.size > 0) {
                    view.showMessage("" + i.toString())
                    // 9: 列表末尾的加载中占位项，1: 加载失败状态
                    if (pageIndex == 1 && showDataList[showDataList.size - 1].viewType == 9) {
                        showDataList[showDataList.size - 1].emptyLoadingType = 1
                        showDataList[showDataList.size - 1].errorMsg = "数据请求失败，请稍后再试（" + i + "）"
                        view.showData(showDataList, false)
                    }
                } else {
                    view.showTitle("" + i.toString())
                }
                loadingMore = false
            }
        }))
    }

    /**
     * retry=false moves to the next page, and retry=true asks again for the current one. For
     * example, pageIndex 2 becomes 3, that request fails, and loadMore(true) asks for page 3
     * again.
     */
    fun loadMore(retry: Boolean) {
        // A trailing loading row means a page-1 reload from refreshList is still pending, so
        // paging waits.
        if (showDataList.isNotEmpty() && showDataList[showDataList.size - 1].viewType == 9) {
            return
        }

        if (loadingMore) {
            return
        }

        if (!retry) {
            pageIndex++
        }
        fetchHunterList()
    }

    /**
     * The steps must run in this order. The list is first cut to the section end and shows a
     * loading row. Only then does page 1 load, and buildShowData removes that row once data comes.
     */
    fun refreshList() {
        view.hideFooter()
        view.showLoadMore(true)
        trimAndAppendLoading()
        pageIndex = 1
        fetchHunterList()
    }

    fun loadVoiceRoomBanner() {
        addCancelable(httpModule.fetchVoiceRoomBanners(object : ResultCallback7<HomePageVoiceRoomBannerList>() {
            override fun onSuccess(bannerList: HomePageVoiceRoomBannerList?) {
                if (bannerList?.bannerList != null) {
                    // Banners are shown only for a non-null, non-empty list. A null list, an empty
                    // list or a failure hides them.
                    if (bannerList == null || bannerList.bannerList?.isNotEmpty() != false) {
                        view.showVoiceRoomBanners(bannerList?.bannerList)
                        return
                    }
                }
                view.hideVoiceRoomBanners()
            }

            override fun onFailure(errCode: Int, source: String?) {
                view.hideVoiceRoomBanners()
            }
        }))
    }

    private fun trimAndAppendLoading() {
        // Keeps items up to and including sectionEndIndex. For example, with 30 items and
        // sectionEndIndex 5, take(6) keeps indexes 0 to 5. With the default Int.MAX_VALUE, all 30
        // are kept. With an empty list, take(0) keeps nothing.
        showDataList = ArrayList(showDataList.take(sectionEndIndex.coerceAtMost(showDataList.size - 1) + 1))
        // 末尾追加加载中占位项
        var bean = HomePageShowDataBean(9)
        // Type 0 is the loading state. fetchHunterList sets it to 1 if page 1 fails.
        bean.emptyLoadingType = 0
        showDataList.add(bean)
        view.showData(showDataList, false)
    }

    /**
     * Appends items and never clears. Header items come first in a fixed order, and each is added
     * only if its data is present, except the category item, which is added whenever a header is
     * given. Hunter items follow. Callers decide whether to clear beforehand.
     */
    private fun buildShowData(upperBean: HomePageUpperBean?, hunterData: HomePageNewHunterDataBean?) {
        if (upperBean != null) {
            //产品、游戏分类添加
            var bean = HomePageShowDataBean(2)
            bean.categoryList = (upperBean.indexCategory)
            showDataList.add(bean)

            if (upperBean.indexBanner != null && upperBean.indexBanner.isNotEmpty()) {
                // banner数据
                bean = HomePageShowDataBean(1)
                bean.urls = (upperBean.indexBanner)
                showDataList.add(bean)
            }
            // The rank item needs all three entrances. If any one is missing, it is skipped.
            if (upperBean.voiceRoomEntrance != null && upperBean.rankEntrance != null && upperBean.topSpeedEntrance != null) {
                // 排行
                bean = HomePageShowDataBean(13)
                bean.homePageRankEntity = (HomePageRankEntity(upperBean.voiceRoomEntrance, upperBean.rankEntrance, upperBean.topSpeedEntrance))
                bean.endTime = (0L)
                showDataList.add(bean)
            }
            // Also depends on the global switch config. Its indexEntranceShow must equal 1.
            if (upperBean.indexProfessInfo != null && upperBean.indexProfessInfo.isNotEmpty() &&
                    SkeletonDI.appCmp().renviLinSwitchManager.professWallConfig != null &&
                    SkeletonDI.appCmp().renviLinSwitchManager.professWallConfig.indexEntranceShow == 1) {
                bean = HomePageShowDataBean(12)
                bean.indexProfessInfo = (upperBean.indexProfessInfo)
                showDataList.add(bean)
            }
            if (upperBean.activityBanner != null) {
                // 活动
                bean = HomePageShowDataBean(10)
                bean.activityBanner = (upperBean.activityBanner)
                showDataList.add(bean)
            }
            if (upperBean.indexMiddleBanner != null && upperBean.indexMiddleBanner.picUrl != null && upperBean.indexMiddleBanner.picUrl.length > 0) {
                bean = HomePageShowDataBean(11)
                bean.midBanner = (upperBean.indexMiddleBanner)
                showDataList.add(bean)
            }
            if (upperBean.recommendOrderRoomList != null && upperBean.recommendOrderRoomList.isNotEmpty()) {
                bean = HomePageShowDataBean(5)
                bean.recommendOrderRoomList = (upperBean.recommendOrderRoomList)
                showDataList.add(bean)
            }

            if (upperBean.hunterThemeServiceList != null && upperBean.hunterThemeServiceList.isNotEmpty()) {
                bean = HomePageShowDataBean(4)
                bean.themeServiceList = (upperBean.hunterThemeServiceList)
                showDataList.add(bean)
            }
            // This shares view type 5 with the recommended-room item, so
            // refreshRecommendOrderRoomList writes to both items.
            if (upperBean.voiceRoomListV2 != null && (upperBean.voiceRoomListV2.firstLine?.isNotEmpty() == true || upperBean.voiceRoomListV2.secondLine?.isNotEmpty() == true)) {
                bean = HomePageShowDataBean(5)
                bean.voiceRoomList1 = (upperBean.voiceRoomListV2.firstLine)
                bean.lineCount = (upperBean.voiceRoomListV2.lineCount)
                showDataList.add(bean)
            }
        }

        if (hunterData != null && hunterData.hunterList.isNotEmpty()) {
            // Removes the loading row appended by trimAndAppendLoading before real items are
            // added.
            if (showDataList.isNotEmpty() && showDataList[showDataList.size - 1].viewType == 9) {
                showDataList.removeAt(showDataList.size - 1)
            }

            // Only the first page after a header load or cache load adds the category sections,
            // the section marker and a new cursor. sectionEndIndex then points at that marker,
            // which is the last index that refreshList keeps.
            if (firstLoad) {
                firstLoad = false
                if (hunterData.categoryHunterList?.isNotEmpty() == true) {
                    for (dataBean in hunterData.categoryHunterList ?: arrayListOf()) {
                        if (dataBean.category != null && dataBean.hunterList?.isNotEmpty() == true) {
                            val bean = HomePageShowDataBean(6)
                            bean.categoryHunterBean = dataBean
                            showDataList.add(bean)
                        }
                    }
                }
                // A missing cursor becomes an empty string and is sent with later pages.
                queueMark = hunterData.queueMark ?: ""
                val bean = HomePageShowDataBean(7)
                showDataList.add(bean)
                sectionEndIndex = showDataList.size - 1
            }
            for (infoBean in hunterData.hunterList) {
                if (infoBean.hunterCard != null) {
                    val delegateBean = HomePageHunterInfoDelegateBean()
                    delegateBean.hunterUserInfo = (infoBean.hunterCard)
                    val bean = HomePageShowDataBean(8)
                    bean.hunterInfo = (delegateBean)
                    showDataList.add(bean)
                }
                // 猎人热度标签
                if (infoBean.hunterHotTag != null && infoBean.hunterHotTag.isNotEmpty()) {
                    val bean = HomePageShowDataBean(14)
                    bean.hunterHotTag = (infoBean.hunterHotTag)
                    showDataList.add(bean)

                    if (upperBean != null) {
                        upperBean.hunterHotTag = (infoBean.hunterHotTag)
                    }
                }
            }
        }
    }

    /**
     * Joins tag ids and names with "#_#", for example ids 3 and 7 become "3#_#7", and reports them
     * off the main thread. It does nothing for a null header or empty tags.
     */
    private fun reportHunterShow(bean: HomePageUpperBean?) {
        ThreadUtils.runOnWorker(Runnable {
            if (bean != null && bean.hunterHotTag?.isNotEmpty() == true) {
                val labelIds = StringBuilder("")
                val labelNames = StringBuilder("")
                bean.hunterHotTag.forEachIndexed { index, tag ->
                    labelIds.append(tag.id)
                    labelNames.append(tag.tag)
                    if (index < bean.hunterHotTag.size - 1) {
                        labelIds.append("#_#")
                        labelNames.append("#_#")
                    }
                }
                val params = EventParams("130730000049", "首页热点标签的曝光点击")
                        .withParam("labelId", labelIds).withParam("labelName", labelNames).withParam("type", 1)
                StatsReporter.reportEvent("", params.withParam("userID", SkeletonDI.appCmp().accountManager.accountBid))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy. The player stays non-null afterwards, so any later call on
        // it reaches a released player.
        refreshHelper?.release()
    }

    /**
     * true asks the server and remembers the answer, with failure counting as hidden. false
     * replays the remembered value without a request.
     */
    fun refreshWorkBench(fromRefresh: Boolean) {
        if (fromRefresh) {
            addCancelable(httpModule.fetchWorkBenchSwitch(object : ResultCallback7<WorkBenchEntify>() {
                override fun onSuccess(entify: WorkBenchEntify?) {
                    if (view != null) {
                        workBenchShow = entify?.isShow ?: false
                        view.showSignIn2(workBenchShow)
                    }
                }

                override fun onFailure(i: Int, string: String?) {
                    if (view != null) {
                        workBenchShow = false
                        view.showSignIn2(false)
                    }
                }
            }))
        } else {
            if (view != null) {
                view.showSignIn2(workBenchShow)
            }
        }
    }

    /**
     * Reports promotion exposure for the visible range. Type 6 sections report each showing user,
     * and type 8 cards report their hunter. When TimeFilter has no records, each entry is
     * reported, recorded and the timer started. Otherwise an entry is reported only if
     * checkAndRecord returns true.
     */
    fun reportSpreadHunter(firstPos: Int, lastPos: Int) {
        Logger2.d(
            "HomeSpreadLog",
            "HomePageKotlinFragmentPresenter.reportHomeSpreadHunter called firstPos == $firstPos and lastPos = $lastPos"
        )

        // A range with a negative bound, or one that starts past the list, is ignored. firstPos
        // equal to size passes, and getOrNull then returns null for it.
        if (firstPos > showDataList.size || firstPos < 0 || lastPos < 0 || firstPos > lastPos) {
            return
        }
        var lastPos = lastPos
        // An overlong end is clamped. For example, with 10 items and lastPos 15, the loop stops at
        // 9. With an empty list the end becomes -1 and the loop does not run.
        if (lastPos >= showDataList.size) {
            lastPos = showDataList.size - 1
        }
        for (i in firstPos..lastPos) {
            if (showDataList.getOrNull(i)?.viewType == 6) {
                //上报赏金职业上报
                if (showDataList.getOrNull(i)?.categoryHunterBean?.showingUser?.isNotEmpty() == true) {
                    val showingUsers = showDataList.getOrNull(i)?.categoryHunterBean?.showingUser ?: emptyList()
                    for (infoEntity in showingUsers) {
                        if (TimeFilter.getInstance().records.isEmpty()) {
                            RenviLinPromotionStatsManager.getInstance().showPromotion(
                                "",
                                infoEntity.user.bid,
                                (showDataList.getOrNull(i)?.categoryHunterBean?.category?.id).toString(),
                                1,
                                infoEntity.spreadUser,
                                infoEntity.recommendUser
                            )
                            Logger2.d(
                                "SpreadReport",
                                "HomePageKotlinFragmentPresenter.reportHomeSpreadHunter report spread user  " + infoEntity.user.nickname
                            )
                            // Called right after the unconditional report, so the record exists
                            // before the timer starts.
                            TimeFilter.getInstance().checkAndRecord(infoEntity.user.bid, i)
                            TimeFilter.getInstance().startTimer()
                        } else if (TimeFilter.getInstance().checkAndRecord(infoEntity.user.bid, i)) {
                            RenviLinPromotionStatsManager.getInstance().showPromotion(
                                "",
                                infoEntity.user.bid,
                                (showDataList.getOrNull(i)?.categoryHunterBean?.category?.id).toString(),
                                1,
                                infoEntity.spreadUser,
                                infoEntity.recommendUser
                            )
                            Logger2.d(
                                "SpreadReport",
                                "HomePageKotlinFragmentPresenter.reportHomeSpreadHunter report spread user  " + infoEntity.user.nickname
                            )
                        }
                    }
                }
            }
            if (showDataList.getOrNull(i)?.viewType == 8) {
                if (TimeFilter.getInstance().records.isEmpty()) {
                    RenviLinPromotionStatsManager.getInstance().showPromotion(
                        "",
                        getHunterBid(i),
                        "0",
                        2,
                        showDataList.getOrNull(i)?.hunterInfo?.hunterUserInfo?.spreadUser,
                        showDataList.getOrNull(i)?.hunterInfo?.hunterUserInfo?.recommendUser
                    )
                    Logger2.d(
                        "SpreadReport",
                        "HomePageKotlinFragmentPresenter.reportHomeSpreadHunter report spread user  " +
                                (showDataList.getOrNull(i)?.hunterInfo?.hunterUserInfo?.user?.nickname ?: "")
                    )
                    TimeFilter.getInstance().checkAndRecord(getHunterBid(i), i)
                    TimeFilter.getInstance().startTimer()
                } else if (TimeFilter.getInstance().checkAndRecord(getHunterBid(i), i)) {
                    RenviLinPromotionStatsManager.getInstance().showPromotion(
                        "",
                        getHunterBid(i),
                        "0",
                        2,
                        showDataList.getOrNull(i)?.hunterInfo?.hunterUserInfo?.spreadUser,
                        showDataList.getOrNull(i)?.hunterInfo?.hunterUserInfo?.recommendUser
                    )
                    Logger2.d(
                        "SpreadReport",
                        "HomePageKotlinFragmentPresenter.reportHomeSpreadHunter report spread user " +
                                (showDataList.getOrNull(i)?.hunterInfo?.hunterUserInfo?.user?.nickname ?: "")
                    )
                }
            }
            if (i == lastPos) {
                break
            }
        }
    }

    /**
     * Returns an empty string when the index is out of range or the card has no user.
     */
    private fun getHunterBid(i: Int): String {
        return showDataList.getOrNull(i)?.hunterInfo?.hunterUserInfo?.user?.bid ?: ""
    }

    /**
     * Posts a SignInEvent only for a non-empty list. checkNotifyOpen runs after success or
     * failure.
     */
    fun loadSignInData() {
        addCancelable(httpModule.fetchSignInList(object : ResultCallback7<List<SignInEntity>>() {
            override fun onSuccess(list: List<SignInEntity>?) {
                if (list != null && list.isNotEmpty()){
                    val event = SignInEvent()
                    event.datas.addAll(list)
                    EventBusHelper.post(event)
                }
                view.checkNotifyOpen()
            }

            override fun onFailure(i: Int, json: String?) {
                view.checkNotifyOpen()
            }
        }))
    }

    /**
     * When the response code is 0, the data string is parsed as JSON. A missing action becomes 0
     * and missing data becomes an empty string. An EnterAppOrderEvent is posted, then the
     * follow-up request starts.
     */
    fun checkEnterAppOrder() {
        val result = SkeletonDI.appCmp().userCenterMod().getHunterApi().getHunterImages()
        result.subscribeBy(onError = { err ->
            err.printStackTrace()
        }, onNext = { apiResponse ->
            if (apiResponse.code == 0) {
                val json = JSONObject(apiResponse.data)
                val action: Int = json.optInt("action", 0)
                val data: String = json.optString("data", "")
                val mData: ActionInfo<String> =
                    ActionInfo<String>()
                mData.setAction(action)
                mData.setData(data)
                EventBusHelper.post(EnterAppOrderEvent(mData))
                handleEnterAppOrder()
            }
        }).also { addCancelable(DisposableWrapper(it)) }
    }

    /**
     * Emitted values are not read here. The subscription is kept only so addCancelable can cancel
     * it.
     */
    fun handleEnterAppOrder() {
        val result = SkeletonDI.appCmp().userCenterMod().getHunterApi().getAvatarImages()
        result.subscribeBy(onError = { err ->
            err.printStackTrace()
        }, onNext = {
        }).also { addCancelable(DisposableWrapper(it)) }
    }

    /**
     * Shows the tip only when a coupon is present. Failures are dropped without any view call.
     */
    fun loadLaunchCoupon() {
        addCancelable(httpModule.sendLaunchCoupon(object : ResultCallback7<LaunchCouponBean>() {
            override fun onSuccess(bean: LaunchCouponBean?) {
                if (bean?.coupon != null) {
                    view.showCarnvialTip(bean.coupon)
                }
            }

            override fun onFailure(errCode: Int, source: String?) {}
        }))
    }

    /**
     * Writes the new list into every type 5 item, including the voice-room item, and asks the view
     * to redraw each one by index. An empty or null response changes nothing.
     */
    fun refreshRecommendOrderRoomList() {
        val result = httpModule.fetchRecommendRoomList()
        result.subscribeBy(onError = { err ->
            err.printStackTrace()
        }, onNext = { bean ->
            if (bean != null && bean.recommendOrderRoomList != null && bean.recommendOrderRoomList.isNotEmpty()) {
                var index = 0
                for (item in showDataList) {
                    if (item.viewType == 5) {
                        showDataList[index].recommendOrderRoomList = (bean.recommendOrderRoomList)
                        view.showHeader(index)
                    }
                    index++
                }
            }
        }).also { addCancelable(DisposableWrapper(it)) }
    }

    /**
     * Updates the online count on every type 13 item and redraws it. A missing remaining-time
     * value resets endTime to 0, and an empty count changes nothing.
     */
    fun refreshOnlineNum() {
        val result = httpModule.fetchOnlineNum()
        result.subscribeBy(onError = { err ->
            err.printStackTrace()
        }, onNext = { onlineNum ->
            if (!onlineNum.num.isNullOrEmpty()) {
                var index = 0
                for (item in showDataList) {
                    if (item.viewType == 13) {
                        showDataList[index].homePageRankEntity.voiceRoomEntrance?.allRoomOnlineNum = onlineNum.num
                        if (onlineNum.WeekRankRemainTime != null) {
                            showDataList[index].endTime = onlineNum.WeekRankRemainTime?.endTime
                        } else {
                            showDataList[index].endTime = 0L
                        }
                        view.showHeader(index)
                    }
                    index++
                }
            }
        }).also { addCancelable(DisposableWrapper(it)) }
    }
}
