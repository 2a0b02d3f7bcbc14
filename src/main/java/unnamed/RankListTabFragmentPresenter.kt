/*
 * Loads ranking stages and a stage's ranking from RankListRepositoryImpl and flattens the ranking
 * into tabItems, a list of typed rows the view renders. While building the rows, it records in
 * selectedIndex the row holding the signed-in user. loadRankList rebuilds tabItems from scratch on
 * each success, then stops the view's loading state and shows content. Failures become a login
 * prompt or an error code. exposeRankItems reads tabItems by row index to report which users were
 * shown, so it only reports anything after loadRankList has filled the list.
 */
package unnamed

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import com.privetix.renvilin.ranklistlib.entity.RankListTabItemBean
import com.privetix.skeleton.modules.ranklist.entity.RankListBean
import com.privetix.skeleton.modules.ranklist.entity.RankStageItem
import com.privetix.skeleton.modules.ranklist.entity.RankStageListBean
import com.privetix.usercenter.person.entity.RankUserItem

class RankListTabFragmentPresenter : BasePresenter2<RankListTabFragmentView>() {
    /**
     * Signed-in user's own entry from the last loaded ranking; null until loadRankList succeeds.
     */
    var myRank: RankUserItem? = null
    var loading = false
    private val repository: RankListRepositoryImpl = RankListRepositoryImpl()

    val tabItems = ArrayList<RankListTabItemBean>()
    /**
     * Row index in tabItems of the signed-in user, or -1 when they appear in no row; reset at the
     * start of every successful load.
     */
    var selectedIndex = -1
    /**
     * Replaced only when the server returns a non-empty stage list, so an empty reply keeps the
     * earlier stages.
     */
    val stageItems = ArrayList<RankStageItem>()
    var stage = ""
    var stageName = ""

    fun loadRankStages(gameId: Int) {
        val observable = repository.getRankStages(gameId)

        val onNext: (RankStageListBean) -> Unit = {
            if (it.list.isNotEmpty()) {
                stageItems.clear()
                stageItems.addAll(it.list)
            } else {
                Logger2.info("alice", "RankListTabFragmentPresenter.getRankStageList stage list is empty")
            }
        }

        RxUtils.subscribe(observable, RankStageErrorHandler, null, onNext)
    }

    fun loadRankList(gameId: Int, stage: String) {
        val observable = repository.getRankListByStage(gameId, stage)

        val onNext: (RankListBean) -> Unit = {
            tabItems.clear()
            this@RankListTabFragmentPresenter.selectedIndex = -1

            if (it.lastWeekRank != null) {
                // The type-0 row holds the previous period's ranking, preferring weekly over daily
                // over hourly. With none of them, an empty list still keeps the row present.
                tabItems.add(RankListTabItemBean(0, it.lastWeekRank
                        ?: ArrayList()))
            } else if (it.lastDayRank != null) {
                tabItems.add(RankListTabItemBean(0, it.lastDayRank
                        ?: ArrayList()))
            } else if (it.lastHourRank != null) {
                tabItems.add(RankListTabItemBean(0, it.lastHourRank
                        ?: ArrayList()))
            } else {
                tabItems.add(RankListTabItemBean(0, ArrayList()))
            }

            tabItems.add(RankListTabItemBean(1, stageName = this@RankListTabFragmentPresenter.stage, stageEndTime = it.endTime))
            val rankList = it.rankList
            rankList?.let { list ->
                when {
                    // With fewer than three entries, all of them go into one type-2 row. The
                    // user's index is taken as tabItems.size before that row is added, so it
                    // points at that row. An empty list adds a type-4 row as well.
                    list.size < 3 -> {
                        list.forEach {
                            if (it.user?.bid == SkeletonDI.appCmp().accountManager.userId) {
                                this@RankListTabFragmentPresenter.selectedIndex = tabItems.size
                            }
                        }
                        tabItems.add(RankListTabItemBean(2, list))
                        if (list.size <= 0) tabItems.add(RankListTabItemBean(4, ArrayList()))
                    }
                    else -> {
                        // With three or more entries, the first three share one type-2 row, so a
                        // match among them selects that row's index.
                        when {
                            list[0].user?.bid == SkeletonDI.appCmp().accountManager.userId -> this@RankListTabFragmentPresenter.selectedIndex = tabItems.size
                            list[1].user?.bid == SkeletonDI.appCmp().accountManager.userId -> this@RankListTabFragmentPresenter.selectedIndex = tabItems.size
                            list[2].user?.bid == SkeletonDI.appCmp().accountManager.userId -> this@RankListTabFragmentPresenter.selectedIndex = tabItems.size
                        }
                        tabItems.add(RankListTabItemBean(2, arrayListOf(list[0], list[1], list[2])))
                        if (list.size > 3) {
                            // Each entry after the top three gets its own type-3 row and a ranking
                            // of index + 4. For example, the fourth entry (index 0) becomes "4".
                            list.subList(3, list.size).forEachIndexed { index, rankUserItem ->
                                if (rankUserItem.user?.bid == SkeletonDI.appCmp().accountManager.userId) {
                                    this@RankListTabFragmentPresenter.selectedIndex = tabItems.size
                                }
                                rankUserItem.ranking = (index + 4).toString()
                                tabItems.add(RankListTabItemBean(3, arrayListOf(rankUserItem)))
                            }
                        }
                    }
                }
            }

            myRank = it.myRank
            mView.setLoading(false)
            mView.showContent()
        }

        RxUtils.subscribe(observable, { throwable: Throwable ->
            mView.setLoading(false)
            Logger2.info("alice", "RankListTabFragmentPresenter.getRankList onError " + throwable.localizedMessage)
            throwable.printStackTrace()
            // An ApiException with code -100001 shows the login prompt, a DataRuntimeException
            // passes on its own code, and any other error shows -100.
            if (throwable is ApiException && throwable.code == -100001) {
                mView.showLoginPrompt()
            } else if (throwable is DataRuntimeException) {
                mView.showError(throwable.code)
            } else {
                mView.showError(-100)
            }
        }, null, onNext)
    }

    fun exposeRankItems(start: Int, end: Int) {
        // Rejects negative or reversed ranges, then clamps end to the last row. For example, start
        // 2 and end 10 with 5 rows scans rows 2..4. Rows with a null or empty rankList are
        // skipped.
        if (start > tabItems.size || start < 0 || end < 0 || start > end) return
        val end1 = if (end < tabItems.size) end else tabItems.size - 1
        if (start > end1) return
        for (i in start .. end1) {
            val items = tabItems[i].rankList
            if (items?.isEmpty() != false) {
                continue
            }
            for (item in items) {
                // With no active keys in TimeFilter, every user is reported, tracked with its row
                // index, and a flush is scheduled. Otherwise a user is reported only when track
                // returns true.
                if (TimeFilter.getInstance().activeKeys.isEmpty()) {
                    RenviLinPromotionStatsManager.getInstance().showPromotion("", item.user?.bid ?: "", "0", 13, null, null)
                    TimeFilter.getInstance().track(item.user?.bid ?: "", i)
                    TimeFilter.getInstance().scheduleFlush()
                } else {
                    if (TimeFilter.getInstance().track(item.user?.bid
                                    ?: "", i)) {
                        RenviLinPromotionStatsManager.getInstance().showPromotion("", item.user?.bid ?: "", "0", 13, null, null)
                    }
                }
            }
        }
    }
}
