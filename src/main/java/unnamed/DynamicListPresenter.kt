/*
 * Presenter that fills one shared mixed list, dataList, from either hot recommendations or
 * followed-user blogs and hands it to the view on the main thread. Each feed has a refresh, which
 * resets page to 1 and replaces the list, and a load-more, which appends the next page. The hot
 * feed pages with queueMark and the follow feed with lastCreateTime. Both feeds share the page
 * counter, and load-more relies on the cursor the previous call stored. A separate 60-second poll
 * publishes recommended users, and reportExposure reports visible rows by index into the same
 * list.
 */
package unnamed

import android.text.format.DateUtils
import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import com.privetix.lieyoudynamic.entity.FollowBlogListEntity
import com.privetix.skeleton.modules.homepage.entity.HotBlogListEntity
import com.privetix.lieyoudynamic.entity.SquareHasFollowEntity
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo
import com.privetix.skeleton.modules.dynamic.entity.HotBlogTopicListEntity
import com.privetix.skeleton.modules.dynamic.entity.RecommendFollowList
import com.privetix.skeleton.modules.dynamic.entity.SquareFollowUserList
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class DynamicListPresenter : BasePresenter2<SquareFollowView>() {

    /**
     * Holds blog entities plus inserted HotBlogTopicListEntity or RecommendFollowList rows, so a
     * position may hold any of these types; the view receives this same instance.
     */
    var dataList: ArrayList<Any> = ArrayList()
    /**
     * Latest result of the poll; only startFollowUserPolling assigns it.
     */
    var followUserList: SquareFollowUserList? = null
        private set

    /**
     * Kept so a restart of polling can dispose the running loop first.
     */
    private var followUserTimer: Disposable? = null
    /**
     * Cursor from the last hot response, sent with load-more; a hot refresh sends 0 instead.
     */
    private var queueMark = 0
    /**
     * Next page to request, shared by both feeds: either refresh resets it to 1 and every
     * non-empty response increments it.
     */
    private var page = 1
    /**
     * createTime of the last item with a blog in the last non-empty follow page, or 0 if none had
     * one.
     */
    private var lastCreateTime = 0

    private val repository: SquareApiClient by lazy {
        SquareApiClient(
            SkeletonDI.appCmp().appContext,
            SkeletonDI.appCmp().httpClient,
        )
    }

    /**
     * Read-only view of dataList itself, not a copy, so it reflects later changes.
     */
    val dataItems: List<Any>
        get() = dataList

    /** 刷新热门推荐 */
    fun refreshHotBlogs(categoryId: Int = 0) {
        // Offline returns before touching page or the list, so the view keeps its current rows.
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.appCmp().appContext)) {
            view.showNetworkError(true, 0)
            return
        }
        page = 1
        // The first page always uses queueMark 0, whatever a previous load stored.
        val disposable = repository.fetchCategoryRecommendations(page, categoryId, 0).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showLoading(true) }
            .subscribeBy(
                onNext = {
                    view?.showLoading(false)
                    if (it == null || it.isEmpty()) { view.showEmpty(true); return@subscribeBy }
                    page++
                    fillHotBlogs(it)
                    queueMark = it.queueMark
                    view.showNoMoreData(false)
                    view.appendFollowUsers(dataList, false)
                    view?.hideLoading()
                },
                onError = { view?.showRefreshFailed(true, ResponseParser.getErrorCode(it)) },
            )
        addDisposable(DisposableWrapper(disposable))
    }

    /** 加载更多热门推荐 */
    fun loadMoreHotBlogs(categoryId: Int = 0) {
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.appCmp().appContext)) {
            view.showLoadError(true, -100002)
            return
        }
        // An empty page shows no-more and leaves page and queueMark unchanged, so a retry asks for
        // the same page.
        val disposable = repository.fetchCategoryRecommendations(page, categoryId, queueMark).observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    if (it.isEmpty()) { view.showNoMoreData(true); return@subscribeBy }
                    page++
                    queueMark = it.queueMark
                    it.blogList?.let { list -> dataList.addAll(list) }
                    markActivityBlogs()
                    view.appendFollowUsers(dataList, true)
                    view.showNoMoreData(false)
                },
                onError = { view?.showLoadError(true, ResponseParser.getErrorCode(it)) },
            )
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * Replaces the list, then inserts the topic row at index 2 when there are at least two blogs,
     * otherwise appends it. With 5 blogs the topic becomes the third row; with 1 blog it follows
     * that blog.
     */
    fun fillHotBlogs(data: HotBlogListEntity) {
        dataList.clear()
        data.blogList?.let { if (!it.isEmpty()) dataList.addAll(it) }
        data.topicList?.let {
            if (!it.isEmpty()) {
                if (dataList.size >= 2) dataList.add(2, HotBlogTopicListEntity(data.topicList))
                else dataList.add(HotBlogTopicListEntity(data.topicList))
            }
        }
        // Runs after insertion over the whole list; it skips non-DynamicEntity rows such as the
        // topic row.
        markActivityBlogs()
    }

    /**
     * Mutates entries in place and only fills a missing blog, so repeated calls on the same list
     * leave already-marked entries alone.
     */
    fun markActivityBlogs() {
        dataList.forEach {
            if (it is DynamicEntity && it.blog == null && it.blogShowUser != null && it.activityItem != null) {
                // Gives such entries a non-null blog, so reportExposure no longer skips them for a
                // missing blog.
                it.blog = DynamicInfo().apply { blogType = 10004 }
            }
        }
    }

    /** 启动关注用户轮询 */
    fun startFollowUserPolling() {
        // A null timer makes this check false, so only a live loop is disposed and at most one
        // poll runs.
        if (followUserTimer?.isDisposed == false) { followUserTimer?.dispose(); followUserTimer = null }
        // The first fetch fires immediately and then every 60 seconds. A failed fetch is skipped
        // and polling continues without telling the view.
        val interval = Flowable.interval(0, 60, TimeUnit.SECONDS)
            .flatMap { repository.fetchRecommendHunters().onErrorResumeNext(Flowable.empty()) }
            .observeOn(AndroidSchedulers.mainThread())
        // flatMap does not wait for a slow fetch, so responses from successive ticks may overlap.
        followUserTimer = interval.subscribeBy(
            onNext = { followUserList = it; view.showFollowUsers(followUserList) },
            onError = {},
        )
        followUserTimer?.let { addDisposable(it) }
    }

    // ── 以下为关注对应方法 ──

    /** 刷新关注动态 */
    fun refreshFollowBlogs() {
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.appCmp().appContext)) {
            view.showNetworkError(true, 0)
            return
        }
        page = 1
        // Unlike the hot refresh, the first page carries the stored lastCreateTime rather than a
        // reset value.
        val disposable = repository.fetchFollowBlogsV2(page, lastCreateTime).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.showLoading(true) }
            .subscribe(
                {
                    // An empty first page leaves dataList as it was and lets checkHasFollow choose
                    // what the view shows.
                    if (it == null || it.isEmpty()) {
                        view.showLoading(false)
                        checkHasFollow()
                        return@subscribe
                    }
                    page++
                    view.showNoMoreData(false)
                    // Cursor is taken from the response before the list is rebuilt with
                    // recommendation rows.
                    updateLastCreateTime(it)
                    fillFollowBlogs(it)
                    view.appendFollowUsers(dataList, false)
                    view.showLoading(false)
                },
                { view?.showRefreshFailed(true, ResponseParser.getErrorCode(it)) },
            )
        addDisposable(DisposableWrapper(disposable))
    }

    /** 加载更多关注动态 */
    fun loadMoreFollowBlogs() {
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.appCmp().appContext)) {
            view.showLoadError(true, -100002)
            return
        }
        val disposable = repository.fetchFollowBlogsV2(page, lastCreateTime).observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    if (it == null || it.isEmpty()) { view.showNoMoreData(true); return@subscribeBy }
                    page++
                    updateLastCreateTime(it)
                    dataList.addAll(it.followBlog ?: emptyList())
                    view.appendFollowUsers(dataList, true)
                    view.showNoMoreData(false)
                },
                onError = { view?.showLoadError(true, ResponseParser.getErrorCode(it)) },
            )
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * hasFollow 0 restarts the refresh indicator; null, 1 or a failed request show the empty
     * state; any other value does nothing.
     */
    fun checkHasFollow() {
        addCancelable(repository.fetchHasFollowHunters(object : ResultCallback7<SquareHasFollowEntity>() {
            override fun onSuccess(entity: SquareHasFollowEntity?) {
                if (entity != null && entity.hasFollow != 1) {
                    if (entity.hasFollow == 0) {
                        view.setRefreshing(true)
                    }
                } else {
                    view.showEmpty(true)
                }
            }
            override fun onError(code: Int, message: String) {
                view?.showEmpty(true)
            }
        }))
    }

    fun updateLastCreateTime(data: FollowBlogListEntity) {
        if (data.followBlog != null && !data.followBlog!!.isEmpty()) {
            // Searches from the end, so trailing entries without a blog are skipped; with none the
            // cursor becomes 0.
            lastCreateTime = data.followBlog?.lastOrNull { it.blog != null }?.blog?.createTime?.toInt() ?: 0
        }
    }

    /**
     * Example for the insertion rule: 7 blogs put the recommendation at index 4, 3 blogs at index
     * 2, 1 blog at index 0.
     */
    fun fillFollowBlogs(data: FollowBlogListEntity) {
        dataList.clear()
        data.followBlog?.let { if (!it.isEmpty()) dataList.addAll(it) }
        data.recommendFocusUser?.let {
            // Recommendations are dropped entirely, not deferred, when isRecommendDue is false.
            if (!it.isEmpty() && isRecommendDue()) {
                // 推荐关注插在第 5 条之前，不足时插在最后一条之前
                val insert = if (dataList.size >= 5) 4 else (dataList.size - 1)
                dataList.add(insert, RecommendFollowList(data.recommendFocusUser))
            }
        }
    }

    // 今天已记录过推荐关注时间则不再展示
    fun isRecommendDue(): Boolean {
        val cacheManager = SkeletonDI.appCmp().cacheManager
        val userStateHolder = SkeletonDI.appCmp().accountManager
        // Key is per user; a missing entry yields 0L, which is not today, so the recommendation is
        // due.
        val lastShownTimeMillis: Long = cacheManager[KEY_FOLLOW_RECOMMEND + userStateHolder.userId, 0L]
        val isToday = DateUtils.isToday(lastShownTimeMillis)
        return isToday.not()
    }

    /** 曝光上报 */
    fun reportExposure(firstVisible: Int, lastVisible: Int, type: Int) {
        // Rejects negative or reversed ranges; lastVisible beyond the list is clamped below, so
        // 3..15 on 10 rows walks 3..9.
        if (firstVisible > dataList.size || firstVisible < 0 || lastVisible < 0 || firstVisible > lastVisible) return
        val last = if (lastVisible >= dataList.size) dataList.size - 1 else lastVisible
        for (i in firstVisible..last) {
            // Type 5 reports action 5; every other type reports 6.
            val action = if (type == 5) 5 else 6
            val entity = dataList[i]
            if (entity is DynamicEntity) {
                // Only DynamicEntity rows with both a hunter and a blog are reported; others are
                // passed over.
                val user = entity.hunter ?: continue
                val blog = entity.blog ?: continue
                // With no active keys every row is reported, tracked and a flush scheduled;
                // otherwise track's result alone decides whether the row is reported.
                if (TimeFilter.getInstance().activeKeys.isEmpty()) {
                    RenviLinPromotionStatsManager.getInstance().showPromotion(blog.did, user.bid, "0", action, null, null)
                    TimeFilter.getInstance().track(user.bid, i)
                    TimeFilter.getInstance().scheduleFlush()
                } else if (TimeFilter.getInstance().track(user.bid, i)) {
                    RenviLinPromotionStatsManager.getInstance().showPromotion(blog.did, user.bid, "0", action, null, null)
                }
            }
            if (i == last) break
        }
    }

    companion object {
        /**
         * Prefix joined with the user id to form the per-user cache key.
         */
        private const val KEY_FOLLOW_RECOMMEND = "follow_recommend_"
    }
}
