/*
 * A fragment shows a refreshable, paged feed of dynamic posts in one of two modes chosen by an
 * integer tab argument: a category feed keyed by a category id, or a followed-users feed.
 * Pull-to-refresh and load-more gestures call loadData and loadMoreData, which ask
 * DynamicListPresenter for data. The presenter answers through the SquareFollowView overrides,
 * which swap the adapter's items, switch the status layout and finish the refresh layout. The
 * adapter is built on the presenter's dataList, so like events from EventBus edit that shared list
 * in place and notify single rows. onViewCreated sets up the views before loadInitialState, so the
 * adapter exists before the first load starts.
 */
package unnamed

import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.lieyoudynamic.R
import com.privetix.skeleton.modules.dynamic.entity.BlogLikeDisplayItemBean
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.skeleton.modules.dynamic.entity.SquareFollowUserList
import com.privetix.skeleton.modules.tools.statistics.entity.ExposureEntity
import com.privetix.skeleton.modules.tools.statistics.entity.TravelTopic
import com.privetix.ui.recyclerview.wrapper.WrapContentLinearLayoutManager
import kotlinx.android.synthetic.main.fragment_renvilin_square_tab_kotlin.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 广场 tab 动态列表
 */
class RenviLinSquareFragment : BaseCacheFragment(), SquareFollowView {

    /**
     * Created on first access, which is the attachView call in onCreate, so it lives as long as
     * the fragment rather than its view.
     */
    private val mPresenter: DynamicListPresenter by lazy {
        DynamicListPresenter()
    }

    private var squareView: SquareBannerView? = null
    private var adapter: DynamicListAdapter? = null
    private var layoutManager: WrapContentLinearLayoutManager? = null
    private var callback: SquareCallback? = null
    private var tabType: Int = 0
    private var needsRefresh: Boolean = false
    /**
     * Set by markPendingRefresh and by onUserVisibleChanged on the attention tab; while true,
     * appendFollowUsers notifies the callback.
     */
    var pendingRefresh: Boolean = false
    /**
     * Falls back to 0 when there are no arguments; newInstance writes the value under the same key
     * getter, so reads and writes match.
     */
    private val mCategory_Id: Int by lazy { arguments?.getInt(getCategoryIdKeyName()) ?: 0 }
    private val mCategoryType: Int by lazy { arguments?.getInt(getCategoryTypeKeyName()) ?: 0 }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(getPresenterManager(), this)
        // onDestroyView unregisters, so onViewCreated registers again only when needed if the view
        // is recreated.
        EventBusHelper.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_renvilin_square_tab_kotlin, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing tab argument means the category tab (5).
        tabType = arguments?.getInt(tabKey, tabCategory) ?: tabCategory
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
        initViews()
        loadInitialState()
        OrderStatsManager.getInstance().openHotPage()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // An exposure is queued every time the fragment becomes visible to the user.
            SkeletonDI.appCmp().exposureManager().addExposure(buildExposureEntity())
        }
    }

    /**
     * 曝光数据
     */
    fun buildExposureEntity(): ExposureEntity {
        return ExposureEntity.obtain(1, TravelTopic(mCategory_Id, ""), 0, 1000)
    }

    private fun initViews() {
        setupRecyclerView()
        setupListeners()
    }

    fun markPendingRefresh() {
        pendingRefresh = true
    }

    fun finishRefresh() {
        smart_refresh.autoRefresh()
    }

    /**
     * 更新 关注头像栏部分 操作关注头像部分数据
     */
    override fun showFollowUsers(list: SquareFollowUserList?) {
        if (list != null) {
            prependFollowUsers(list)
        }
    }

    /**
     * When true, this shows the empty status with the no-follow icon and message; false restores
     * the content.
     */
    override fun setRefreshing(isRefreshing: Boolean) {
        if (isRefreshing) {
            layout_all_status?.showEmptyStatus(R.drawable.icon_status_no_attention, "你还没有关注人哦  赶紧去关注吧~")
        } else {
            layout_all_status?.showContentStatus()
        }
    }

    /**
     * On the category tab this only records the hot page. On the attention tab it marks
     * pendingRefresh, selects tab 1 on the banner view and refreshes: always when visible, and
     * when hidden only if the presenter list has size 0 (a null list gives null, which is not 0).
     */
    override fun onUserVisibleChanged(isVisible: Boolean) {
        if (tabType == tabCategory) {
            OrderStatsManager.getInstance().openHotPage()
        } else if (tabType == tabAttention) {
            Log.e("vivid", "==切换关注==")
            OrderStatsManager.getInstance().openFollowPage()
            pendingRefresh = true
            squareView?.selectTab(1)
            if (!isVisible) {
                val size = mPresenter.dataList?.size
                if (0 == size) {
                    smart_refresh.autoRefresh()
                }
            } else {
                smart_refresh.autoRefresh()
            }
        }
    }

    /**
     * Acts only when the adapter already has a first item, so no header is added to an empty feed.
     * An existing header at index 0 is removed first. A new one is prepended only if the other or
     * inRoom list is non-empty; && binds tighter than ||, so either list is enough. If both are
     * empty, the old header is simply dropped.
     */
    private fun prependFollowUsers(list: SquareFollowUserList) {
        val entitiesExist = adapter?.items
        val foolList = if (adapter != null && entitiesExist != null) {
            entitiesExist.getOrNull(0)
        } else {
            null
        }
        if (foolList != null) {
            if (foolList is SquareFollowUserList) {
                adapter?.items?.remove(foolList)
            }
            val home = list.other
            val hot = list.inRoom
            if (home != null && !home.isEmpty() || hot != null && !hot.isEmpty()) {
                if (adapter != null) {
                    val newList = ArrayList<Any>()
                    newList.add(list)
                    // The rebuilt list is the new header followed by the adapter's dataList, e.g.
                    // [header, A, B] when dataList holds A and B.
                    val oldList = adapter?.dataList ?: emptyList<Any>()
                    newList.addAll(oldList)
                    adapter!!.items = newList
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    override fun showRefreshFailed(isPlaying: Boolean, errorCode: Int) {
        // Ends the refresh animation and shows an error status whose retry calls loadData again.
        if (isPlaying) {
            smart_refresh?.finishRefresh()
            layout_all_status?.setLoadErrorStatus(errorCode, View.OnClickListener { loadData() })
        } else {
            layout_all_status?.showContentStatus()
        }
    }

    override fun showNetworkError(isActive: Boolean, errorCode: Int) {
        if (isActive) {
            layout_all_status?.setNetworkErrorEmptyStatus(View.OnClickListener { loadData() })
        } else {
            layout_all_status?.showContentStatus()
        }
    }

    override fun onLoadData() {
        adapter?.stopAudio()
    }

    /**
     * Ends any load-more in progress, then sets the no-more-data flag to the given value.
     */
    override fun showNoMoreData(isLoading: Boolean) {
        smart_refresh?.finishLoadMore()
        smart_refresh?.setNoMoreData(isLoading)
    }

    /**
     * The full-page loading status appears only when the list is empty, so a refresh over existing
     * posts keeps them visible; false ends both refresh and load-more.
     */
    override fun showLoading(isActive: Boolean) {
        if (isActive) {
            if (mPresenter.dataList.isEmpty()) {
                layout_all_status?.showLoadingStatus()
            }
        } else {
            layout_all_status?.showContentStatus()
            smart_refresh?.finishRefresh()
            smart_refresh?.finishLoadMore()
        }
    }

    override fun onResume() {
        super.onResume()
        // Audio is stopped on resume, on pause and on destroy through the same method.
        onLoadData()
    }

    /**
     * With initial set, the shared list already holds the data, so a notify is enough. Otherwise
     * the items are replaced, exposure is reported for the visible range and the list scrolls to
     * the top. Then the meeting guide event is posted while its cache flag is false, and the
     * attention tab prepends the follow-user header again.
     */
    override fun appendFollowUsers(dynamicEntities: List<Any>, initial: Boolean) {
        showLoading(false)
        if (tabType == tabAttention && pendingRefresh) {
            callback?.onChanged()
        }
        if (initial) {
            adapter?.notifyDataSetChanged()
        } else {
            adapter?.items = dynamicEntities
            adapter?.notifyDataSetChanged()
            reportVisibleRange()
            layoutManager?.scrollToPosition(0)
        }
        val meetingGuideShow = SkeletonDI.appCmp().cacheManager().get("IS_GUIDE_MEETING_SHOW", false)
        if (!meetingGuideShow) {
            EventBusHelper.post(MeetingGuideEvent())
        }
        if (tabType == tabAttention) {
            showFollowUsers(mPresenter.followUserList)
        }
    }

    /**
     * The presenter outlives a recreated view: if it still has data, nothing is reloaded, and the
     * attention tab only restores its cached follow-user header.
     */
    private fun loadInitialState() {
        if (mPresenter.dataItems.isEmpty()) {
            loadData()
            rcy_dynamic_list.scrollToPosition(0)
        } else if (tabType == tabAttention && mPresenter.followUserList != null) {
            showFollowUsers(mPresenter.followUserList)
        }
    }

    /**
     * Playback is paused before any reload. Any tab value other than the attention value loads hot
     * blogs for the category id; the attention tab starts follow-user polling before refreshing
     * the follow feed.
     */
    private fun loadData() {
        adapter?.pausePlayback()
        if (tabType == tabCategory) {
            mPresenter.refreshHotBlogs(mCategory_Id)
        } else if (tabType == tabAttention) {
            mPresenter.startFollowUserPolling()
            mPresenter.refreshFollowBlogs()
        } else {
            mPresenter.refreshHotBlogs(mCategory_Id)
        }
    }

    private fun loadMoreData() {
        if (tabType == tabCategory) {
            mPresenter.loadMoreHotBlogs(mCategory_Id)
        } else if (tabType == tabAttention) {
            mPresenter.loadMoreFollowBlogs()
        } else {
            mPresenter.loadMoreHotBlogs(mCategory_Id)
        }
    }

    /**
     * Load-more errors are shown by the banner view if one was set; the load-more animation is
     * ended either way.
     */
    override fun showLoadError(isLoading: Boolean, errorCode: Int) {
        smart_refresh?.finishLoadMore()
        squareView?.showLoadError(isLoading, errorCode)
    }

    override fun showEmpty(isPlaying: Boolean) {
        if (isPlaying) {
            layout_all_status?.showEmptyStatus()
        } else {
            layout_all_status?.showContentStatus()
        }
    }

    override fun showLoading() {
        adapter?.notifyDataSetChanged()
    }

    override fun onPause() {
        super.onPause()
        onLoadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the banner view reference and releases the adapter with the view; the presenter
        // and its data stay for the next view.
        squareView = null
        adapter?.release()
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
    }

    fun setSquareView(renviLinSquareView: SquareBannerView) {
        this.squareView = renviLinSquareView
    }

    override fun onLazyLoad() {
        adapter?.pausePlayback()
    }

    override fun hideLoading() {
    }

    /**
     * Starts the refresh animation and requests data directly.
     */
    override fun onPrepare() {
        smart_refresh?.autoRefresh()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        onLoadData()
    }

    fun setCallback(callBack: SquareCallback) {
        this.callback = callBack
    }

    /**
     * Uses a 10dp light-grey divider and a vertical (orientation 1) layout manager without
     * reversed layout. The adapter wraps the presenter's dataList itself, not a copy, so presenter
     * changes appear after a notify.
     */
    private fun setupRecyclerView() {
        val itemDecoration = ListDividerDecoration(
            DensityUtils.dip2px(context, 10.0f),
            Color.parseColor("#f5f5f5")
        )
        this.layoutManager = WrapContentLinearLayoutManager(mContext, 1, false)
        rcy_dynamic_list.layoutManager = this.layoutManager
        rcy_dynamic_list?.addItemDecoration(itemDecoration)

        this.adapter = object : DynamicListAdapter(
            mPresenter.dataList,
            true,
            tabType,
            2,
            false
        ) {
            override fun getSpanCount(): Int {
                return mCategory_Id
            }
        }
        // Attention items get the hidden flag, and only the category tab auto-plays; any other tab
        // value gets neither.
        adapter?.isHidden = tabType == tabAttention
        adapter?.isAutoPlay = tabType == tabCategory
        adapter?.playerCallback =
            SkeletonDI.appCmp().getCommentFactory().createCommentInput(fl_square_tab_root, 3, 7)

        rcy_dynamic_list.adapter = adapter
        rcy_dynamic_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // State 0 is RecyclerView's idle state, so exposure is reported once each scroll
                // comes to rest rather than on every frame.
                if (newState == 0) {
                    reportVisibleRange()
                }
            }
        })
        adapter?.attachRecyclerView(rcy_dynamic_list)
    }

    private fun setupListeners() {
        smart_refresh.setOnRefreshListener(OnRefreshListener { loadData() })
        smart_refresh.setOnLoadMoreListener(OnLoadMoreListener { loadMoreData() })
        // 拦截状态层的触摸事件
        layout_all_status.setOnTouchListener(View.OnTouchListener { _, _ -> true })
    }

    // ============ 事件处理 ============

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        // Only the attention tab reacts; the category feed ignores this event.
        if (tabType == tabAttention) {
            needsRefresh = true
            smart_refresh?.autoRefresh()
        }
    }

    /**
     * POSTING mode runs this handler on whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessageEvent(likeBehaviorEvent: LikeEvent?) {
        if (likeBehaviorEvent != null) {
            updateLikeState(likeBehaviorEvent.did, likeBehaviorEvent.likeStatus == 1)
        }
    }

    /**
     * Skips the update while the list is empty or a like request is in progress in
     * BaseDynamicAdapter. Every DynamicEntity whose did matches is updated, and the row is
     * notified at the index indexOf returns.
     */
    private fun updateLikeState(targetDid: String, isLiked: Boolean) {
        if (mPresenter.dataList.isEmpty() || BaseDynamicAdapter.likeInProgress) {
            return
        }
        val dataList = mPresenter.dataList
        if (dataList != null) {
            for (item in dataList) {
                if (item is DynamicEntity) {
                    val itemDid = item.blog.did
                    if (itemDid == targetDid) {
                        applyLikeToEntity(isLiked, item)
                        val index = mPresenter.dataList!!.indexOf(item)
                        adapter?.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * Nothing changes when the stored state already matches. Otherwise the count moves by one and
     * never goes below zero: liking at 3 gives 4, unliking at 0 stays 0. A like adds the current
     * user's entry to the display list; an unlike removes every entry whose bid is the current
     * user id.
     */
    private fun applyLikeToEntity(isLiked: Boolean, dynamicEntity: DynamicEntity) {
        val currentLike = if (dynamicEntity.blog.isLike() == 1) true else false
        if (currentLike != isLiked) {
            dynamicEntity.blog.setLike(if (isLiked) 1 else 0)
            var likeNum = dynamicEntity.blog.likeNum
            likeNum = if (isLiked) {
                likeNum + 1
            } else if (likeNum > 0) {
                likeNum - 1
            } else {
                likeNum
            }
            dynamicEntity.blog.setLikeNum(likeNum)
            if (isLiked) {
                // The current user is added to the display list. A null list is created first.
                if (dynamicEntity.blogLikeDisplayList == null) {
                    dynamicEntity.blogLikeDisplayList = ArrayList()
                }
                val likeBean = BlogLikeDisplayItemBean()
                likeBean.bid = SkeletonDI.appCmp().accountManager.getUserId()
                likeBean.did = dynamicEntity.blog.did
                likeBean.nickname = SkeletonDI.appCmp().accountManager.getUserInfo().nickname
                likeBean.pic = SkeletonDI.appCmp().accountManager.getUserInfo().getPortraitUrl(2)
                dynamicEntity.blogLikeDisplayList.add(likeBean)
            } else {
                if (dynamicEntity.blogLikeDisplayList != null && dynamicEntity.blogLikeDisplayList.size > 0) {
                    val bidList = dynamicEntity.blogLikeDisplayList
                    // Walking backwards keeps earlier indices valid after removeAt, so adjacent
                    // duplicates are all removed.
                    for (i in bidList.size - 1 downTo 0) {
                        if (SkeletonDI.appCmp().accountManager.getUserId() == (bidList[i] as BlogLikeDisplayItemBean).bid) {
                            bidList.removeAt(i)
                        }
                    }
                }
            }
        }
    }

    fun reportVisibleRange() {
        // Without a layout manager, the range reported is 0 to 0.
        val startVisible = if (layoutManager != null) layoutManager!!.findFirstVisibleItemPosition() else 0
        val endVisible = if (layoutManager != null) layoutManager!!.findLastVisibleItemPosition() else 0
        mPresenter.reportExposure(startVisible, endVisible, tabType)
    }

    interface SquareCallback {
        fun onChanged()
    }

    companion object {
        private var tabKey: String = "cur_tab"
        private var categoryIdKey: String = "category_Id "
        private var categoryTypeKey: String = "category_type"
        /**
         * loadData and loadMoreData treat any tab value other than the attention value as the
         * category feed.
         */
        private var tabCategory: Int = 5
        private var tabAttention: Int = 6

        /**
         * Category id and type default to 0, which is also what the lazy readers return when an
         * argument is missing.
         */
        fun newInstance(tabType: Int, categoryId: Int = 0, categoryType: Int = 0): RenviLinSquareFragment {
            val fragment = RenviLinSquareFragment()
            val bundle = Bundle()
            bundle.putInt(getTabKeyName(), tabType)
            bundle.putInt(getCategoryIdKeyName(), categoryId)
            bundle.putInt(getCategoryTypeKeyName(), categoryType)
            fragment.setArguments(bundle)
            return fragment
        }

        fun getTabKeyName(): String {
            return tabKey
        }

        fun getCategoryIdKeyName(): String {
            return categoryIdKey
        }

        fun getCategoryTypeKeyName(): String {
            return categoryTypeKey
        }

        fun getTabCategoryValue(): Int {
            return tabCategory
        }

        fun getTabAttentionValue(): Int {
            return tabAttention
        }
    }
}
