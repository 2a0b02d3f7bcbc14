/*
 * Pages a hot-blog feed from HomePageRepository into one mixed list that a ContentListView
 * renders: an optional topic header followed by blog entries. It also reports which visible
 * entries were exposed. refresh resets page to 1 and rebuilds the list. loadMore reuses the page
 * and queueMark left by the last successful response, so it depends on an earlier refresh. Both
 * hand their Rx subscription to addDisposable.
 */
package unnamed

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo
import com.privetix.skeleton.modules.dynamic.entity.HotBlogTopicListEntity
import com.privetix.skeleton.modules.dynamic.entity.SquareFollowUserList
import com.privetix.skeleton.modules.homepage.entity.HotBlogListEntity
import io.reactivex.disposables.Disposable

class HotBlogPresenter2 : BasePresenter2<ContentListView>() {


    private var disposable: Disposable? = null
    private var queueMark: Int = 0
    private var pageCount: Int = 0
    var dynamicEntityList: ArrayList<Any> = ArrayList()

    private val mRespository: HomePageRepository by lazy {
        HomePageRepository()
    }

    private var page: Int = 1
    var followUserList: SquareFollowUserList? = null
        private set

    fun refresh(pageSize: Int = 0) {

        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().context)) {
            view.showPageError(true, 0)
            return
        }
        page = 1
        val observable = mRespository.fetchHotBlogList(page, pageSize, 0, "")
                .doOnSubscribe { view?.showEmpty(true) }
        val subscribe = observable?.let {
            RxUtils.subscribe(it,
                    onError = { error: Throwable ->
                        view?.showPage(true, ResponseParser.getErrorCode(error))
                    },
                    onNext = { entity ->
                        view?.showEmpty(false)
                        run {
                            if (entity == null || entity.isEmpty()) {
                                view.setRefreshing(true)
                                return@run
                            }
                            // page advances only after a non-empty response, so a failed or empty
                            // call requests the same page next time.
                            ++page
                            fillData(entity)
                            queueMark = entity.queueMark
                            view.showFooter(false)
                            view.showItems(dynamicEntityList, false)
                        }
                    })
        }
        subscribe?.let { addDisposable(DisposableWrapper(it)) }
    }

    fun loadMore(pageSize: Int = 0) {
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().context)) {
            view.showPageCount(true, -100002)
            return
        }
        // Sends the queueMark from the previous response, whereas refresh always sends 0.
        val observable = mRespository.fetchHotBlogList(page, pageSize, queueMark, "")
        val subscribe = observable?.let {
            RxUtils.subscribe(it,
                    onError = { error: Throwable ->
                        view?.showPageCount(true, ResponseParser.getErrorCode(error))
                    },
                    onNext = { entity ->
                        if (entity.isEmpty()) {
                            view.showFooter(true)
                        } else {
                            ++page
                            queueMark = entity.queueMark
                            // Appends only blogs. The topic header is added by fillData on
                            // refresh, so it stays at index 0.
                            dynamicEntityList.addAll(entity?.blogList ?: emptyList())
                            markBlogType()
                            view.showItems(dynamicEntityList, true)
                            view.showFooter(false)
                        }
                    })
        }
        subscribe?.let { addDisposable(DisposableWrapper(it)) }
    }



    /**
     * Clears and rebuilds the list. For example, topics plus 10 blogs give 11 entries: a
     * HotBlogTopicListEntity at index 0, then the 10 blogs.
     */
    fun fillData(data: HotBlogListEntity) {
        dynamicEntityList.clear()
        if (data.topicList != null && !data.topicList!!.isEmpty()) {
            dynamicEntityList.add(HotBlogTopicListEntity(data.topicList!!))
        }
        if (data.blogList != null && !data.blogList!!.isEmpty()) {
            dynamicEntityList.addAll(data?.blogList ?: emptyList())
        }
        markBlogType()
    }

    /**
     * Changes only entries that are a DynamicEntity with no blog but with a blogShowUser and an
     * activityItem. Running it again after loadMore leaves entries that were already marked alone.
     */
    fun markBlogType() {
        if (dynamicEntityList != null)
            for (dynamic in dynamicEntityList!!) {
                if (dynamic is DynamicEntity && dynamic.blog == null) {
                    if (dynamic.blogShowUser != null) {
                        // entries that only carry an activity get a placeholder blog
                        if (dynamic.activityItem != null) {
                            val blog = DynamicInfo()
                            blog.blogType = 10004
                            dynamic.blog = blog
                        }
                    }
                }
            }
    }

    /**
     * first and last are positions in dynamicEntityList, and last is clamped to the end. With 5
     * entries, first 2 and last 9 cover indices 2 to 4. first 5 passes the guard but runs no loop.
     * Non-DynamicEntity items, such as the topic header, and entries without a hunter or blog are
     * skipped.
     */
    fun reportExposure(first: Int, last: Int, userId: Int) {
        if (first > dynamicEntityList.size || first < 0 || last < 0 || first > last)
            return
        var lastt = last
        if (last >= dynamicEntityList.size) {
            lastt = dynamicEntityList.size - 1
        }
        if (first <= lastt) {
            for (index in first..lastt) {
                val item = dynamicEntityList[index] as? DynamicEntity ?: continue
                val preExposure = item.hunter
                val dynamicInfo = item.blog
                if (preExposure == null || dynamicInfo == null)
                    continue

                // With no active keys in TimeFilter, the promotion is reported unconditionally,
                // the bid is tracked and a flush is scheduled. Otherwise it is reported only when
                // track returns true.
                if (TimeFilter.getInstance().activeKeys.isEmpty()) {

                    RenviLinPromotionStatsManager.getInstance().showPromotion(dynamicInfo.did, preExposure.bid, "0", 18, null, null)
                    TimeFilter.getInstance().track(preExposure.bid, index)
                    TimeFilter.getInstance().scheduleFlush()
                } else {
                    var insertResult = TimeFilter.getInstance().track(preExposure.bid, index)
                    if (insertResult) {
                        RenviLinPromotionStatsManager.getInstance().showPromotion(dynamicInfo.did, preExposure.bid, "0", 18, null, null)
                    }
                }
            }
        }
    }

    /**
     * Returns the live list itself, so callers see later refresh and loadMore changes.
     */
    fun getDynamicList(): List<Any> = dynamicEntityList
}
