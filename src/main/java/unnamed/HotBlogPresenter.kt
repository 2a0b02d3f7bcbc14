/*
 * Loads a paged hot-blog feed for one game and keeps it as a mixed item list for a
 * GenericListView. loadHotBlogs resets paging and rebuilds items through populateItems, while
 * loadMoreHotBlogs appends the next page using the page counter and queueMark from the previous
 * response. Both pass items through attachBlogInfo, so a DynamicEntity entry without blog data
 * gets a placeholder before the view draws it. reportImpressions walks a visible index range of
 * the same list, so it relies on items matching what the view shows.
 */
package unnamed

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.skeleton.modules.dynamic.entity.DynamicInfo
import com.privetix.skeleton.modules.dynamic.entity.HotBlogTopicListEntity
import com.privetix.skeleton.modules.dynamic.entity.SquareFollowUserList
import com.privetix.skeleton.modules.homepage.entity.HotBlogListEntity
import io.reactivex.rxkotlin.subscribeBy

class HotBlogPresenter : BasePresenter2<GenericListView>() {

    private val repository by lazy { HomePageRepository() }
    /**
     * Cursor taken from each non-empty response and sent with the next loadMoreHotBlogs request;
     * the first-page request always sends 0.
     */
    private var queueMark = 0
    var items: ArrayList<Any> = ArrayList()
    var followUserList: SquareFollowUserList? = null
        private set

    private var page = 1
    /**
     * Read-only typed view of the same items list, returned by reference, so it reflects every
     * later change to items.
     */
    val itemsAsList: List<Any>
        get() = items

    fun loadHotBlogs(gameId: String) {
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getContext())) {
            view!!.showPageError(true, 0)
            return
        }

        // Each fresh load restarts at page 1 with a page size of 38, so the next loadMoreHotBlogs
        // asks for page 2.
        page = 1
        val observable = repository
                .fetchHotBlogList(page, 38, 0, gameId)
                .doOnSubscribe {
                    // Runs on subscription, before any response arrives, so the empty state shows
                    // while the first page is requested.
                    view?.showEmpty(true)
                }

        val subscribe = observable?.subscribeBy(
                onError = {
                    view?.showPage(true, ResponseParser.getErrorCode(it))
                },
                onNext = {
                    view?.showEmpty(false)
                    if (it == null || it.isEmpty()) {
                        view!!.setRefreshing(true)
                    } else {
                        // page only advances when data arrived, so after an empty response the
                        // same page is asked for again.
                        page++
                        populateItems(it)
                        queueMark = it.queueMark
                        view!!.showFooter(false)
                        view!!.showItems(items, false)
                    }
                }
        )

        // Hands the subscription, wrapped, to the base presenter's addDisposable; when observable
        // is null nothing is registered.
        subscribe?.let { addDisposable(DisposableWrapper(it)) }
    }

    fun loadMoreHotBlogs(gameId: String) {
        if (!NetworkUtils2.isNetworkAvailable(SkeletonDI.getInstance().getContext())) {
            view!!.showPageCount(true, -100002)
            return
        }

        val observable =  repository.fetchHotBlogList(page, 38, queueMark, gameId)


        val subscribe = observable?.subscribeBy(
                onError = {
                    view?.showPageCount(true, ResponseParser.getErrorCode(it))
                },
                onNext = {
                    if (it.isEmpty()) {
                        view!!.showFooter(true)
                    } else {
                        page++
                        queueMark = it.queueMark
                        // Only blogs are appended, so the topic header from populateItems stays
                        // once at the top. A null blogList adds nothing, but page and queueMark
                        // still advance.
                        items.addAll(it.blogList ?: emptyList())
                        // Rechecks the whole list, including earlier pages; entries that already
                        // have a blog are left as they are.
                        attachBlogInfo()
                        view!!.showItems(items, true)
                        view!!.showFooter(false)
                    }
                }
        )

        subscribe?.let { addDisposable(DisposableWrapper(it)) }
    }

    fun populateItems(data: HotBlogListEntity) {
        // Clears the existing list in place, so itemsAsList and any other holder of items see the
        // new content.
        items.clear()

        if (data.topicList != null && !data.topicList.isNullOrEmpty()) {
            // The whole topic list is wrapped as one item, so it takes a single position ahead of
            // the blogs.
            items.add(HotBlogTopicListEntity(data.topicList))
        }

        if (data.blogList != null && !data.blogList.isNullOrEmpty()) {
            items.addAll(data.blogList ?: emptyList())
        }

        attachBlogInfo()
    }

    fun attachBlogInfo() {
        // Items that aren't DynamicEntity, or that already have a blog, are untouched.
        for (o in items) {
            if (o is DynamicEntity) {
                //保证发帖信息存在
                val blog = o.blog
                if (blog == null) {
                    //帖子为空，发帖人或活动信息为空：跳过
                    if (o.blogShowUser == null || o.activityItem == null) {
                        // The entry needs both the poster and the activity data; if either is
                        // missing, its blog stays null.
                        continue
                    }
                    //帖子为空，发帖人信息不为空：fake活动页
                    val info = DynamicInfo()
                    info.blogType = 10004
                    o.blog = info
                }
            }
        }
    }

    /**
     * Reports promotion displays for the items in the inclusive index range from start to end.
     */
    fun reportImpressions(start: Int, end: Int, fromUserId: Int, categoryId: String) {
        if (start > items.size) {
            return
        }
        if (start < 0) {
            return
        }
        if (end < 0) {
            return
        }
        if (start > end) {
            return
        }
        // end is clamped to the last index. For example, start 2 and end 10 with 5 items gives
        // indexes 2, 3 and 4. When start equals items.size, the clamped end falls below start and
        // the loop doesn't run.
        val end = if (end >= items.size) items.size - 1 else end
        var i = start
        while (i <= end) {
            val item = items[i]
            if (item is DynamicEntity) {
                val hunterEntity = item.hunter
                val blog = item.blog
                if (hunterEntity != null && blog != null) {
                    // When the tracker holds no keys, the display is always reported, then
                    // recorded with its index and a flush is scheduled. Otherwise it is reported
                    // only if track returns true for this bid and index.
                    if (TimedEventTracker.getInstance().activeKeys.isEmpty()) {
                        RenviLinPromotionStatsManager.getInstance().showPromotion(blog.did, hunterEntity.bid, categoryId, 19, null, null)
                        TimedEventTracker.getInstance().track(hunterEntity.bid, i)
                        TimedEventTracker.getInstance().scheduleFlush()
                    } else {
                        if (TimedEventTracker.getInstance().track(hunterEntity.bid, i)) {
                            RenviLinPromotionStatsManager.getInstance().showPromotion(blog.did, hunterEntity.bid, categoryId, 19, null, null)
                        }
                    }
                }
            }
            i++
        }
    }
}
