/*
 * The fragment registers with EventBus and attaches the presenter in onCreate. On view creation it
 * builds the recycler and refresh controls, then asks for a first page only when the presenter's
 * list is empty. The presenter answers through the ContentListView callbacks, which swap adapter
 * items, end the smart_refresh animations and drive the layout_all_status overlay. Exposure is
 * reported when scrolling settles and after each full replacement. Like events change loaded
 * entities in place and notify only the affected rows.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.renvilin.homepagelib.R
import com.privetix.skeleton.modules.dynamic.entity.BlogLikeDisplayItemBean
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.skeleton.modules.tools.statistics.entity.ExposureEntity
import com.privetix.skeleton.modules.tools.statistics.entity.TravelTopic
import com.privetix.ui.recyclerview.wrapper.WrapContentLinearLayoutManager
import kotlinx.android.synthetic.main.fragment_home_hunter_dynamic.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment showing a pull-to-refresh, paged list from HotBlogPresenter2. Like changes
 * posted through EventBus are applied to the loaded entries.
 */
class HunterDynamicFragment : BaseFragment(), ContentListView {

    /**
     * Created lazily on first access, which happens in onCreate through attachView, before any
     * refresh can be requested.
     */
    private val mPresenter: HotBlogPresenter2 by lazy { HotBlogPresenter2() }
    private var layoutManager: WrapContentLinearLayoutManager? = null
    private var adapter: DynamicListAdapter? = null
    /**
     * The same value goes to the adapter constructor and to every reportExposure call.
     */
    private var pageSize = 0
    /**
     * Sent with every refresh and load-more request, and returned by the adapter's getDynamicType.
     */
    private val dynamicType = 38


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, which is longer than the view's lifetime.
        EventBusHelper.register(this)
        mPresenter.attachView(getPresenterManager(), this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        // Pairs with the release in initRecycler, so each adapter created here is released exactly
        // once.
        adapter?.release()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_home_hunter_dynamic, null)

    /**
     * Adds a new exposure entry every time the fragment becomes visible, so switching back to it
     * three times adds three entries.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            SkeletonDI.appCmp().exposureManager.addExposure(buildExposureEntity())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must exist first, because loadIfEmpty scrolls rcy_dynamic_list and refresh pauses
        // the adapter.
        initViews()
        loadIfEmpty()
        OrderStatsManager.getInstance().openHotPage()
    }


    private fun initViews() {
        initRecycler()
        initRefreshAndStatus()
    }

    private fun initRecycler() {
        // The 10dp gap is converted to pixels for the current screen density.
        val itemSpacing = SpaceItemDecoration3(DensityUtils.dip2px(context, 10.0f), Color.parseColor("#f5f5f5"))
        layoutManager = WrapContentLinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rcy_dynamic_list.layoutManager = layoutManager
        rcy_dynamic_list?.addItemDecoration(itemSpacing)

        // A recreated view builds a new adapter, so the one from the previous view is released
        // before it is replaced.
        adapter?.release()
        // Built directly on the presenter's list, so showItems can rely on notifyDataSetChanged
        // alone when appending.
        adapter = object : DynamicListAdapter(mPresenter.dynamicEntityList, true, pageSize, 2
                , true, 1) {
            fun getDynamicType(): Int {
                return dynamicType
            }

            fun getMaxCount(): Int {
                return 18
            }
        }
        adapter?.isHidden = false
        adapter?.isAutoPlay = true
        adapter?.playerCallback = SkeletonDI.appCmp().getCommentFactory().createCommentInput(fl_square_tab_root, 3, 7)
        rcy_dynamic_list.adapter = adapter
        // Exposure is reported once per settled scroll rather than on every scrolled frame.
        rcy_dynamic_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleItems()
                }
            }
        })

        adapter?.attachRecyclerView(rcy_dynamic_list)
    }


    private fun buildExposureEntity(): ExposureEntity {
        return ExposureEntity.obtain(1, TravelTopic(-1, "", 1), 0L, 1000L)
    }

    private fun initRefreshAndStatus() {
        smart_refresh.setOnRefreshListener {
            refresh()
        }
        smart_refresh.setOnLoadMoreListener {
            loadMore()
        }
        // Returning true consumes touches on the status overlay so they do not pass through to the
        // list underneath.
        layout_all_status.setOnTouchListener { _, _ -> true }
    }

    private fun loadIfEmpty() {
        // The presenter lives as long as the fragment, so a recreated view that still holds
        // entries keeps them without reloading.
        if (mPresenter.getDynamicList().isEmpty()) {
            refresh()
            rcy_dynamic_list.scrollToPosition(0)
        }

    }

    private fun refresh() {
        // Playback is paused before the list contents are replaced.
        adapter?.pausePlayback()
        mPresenter.refresh(dynamicType)
    }

    private fun loadMore() {
        mPresenter.loadMore(dynamicType)
    }

    fun reportVisibleItems() {
        // Falls back to 0..0 if the layout manager has not been created yet.
        val firstPosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val lastPosition = layoutManager?.findLastVisibleItemPosition() ?: 0
        mPresenter.reportExposure(firstPosition, lastPosition, pageSize)
    }

    override fun showItems(dynamicEntities: List<Any>, append: Boolean) {
        showEmpty(false)
        // Appending keeps the scroll position. Replacing swaps the items, reports what is visible
        // and jumps back to the top.
        if (append) {
            adapter?.notifyDataSetChanged()
        } else {
            adapter?.items = dynamicEntities
            adapter?.notifyDataSetChanged()
            reportVisibleItems()
            layoutManager?.scrollToPosition(0)
        }
    }

    override fun showPage(isShow: Boolean, page: Int) {
        if (isShow) {
            // Stops the refresh animation before showing the error page, whose retry action calls
            // refresh.
            smart_refresh?.finishRefresh()
            layout_all_status?.showErrorStatus(page, View.OnClickListener { refresh() })
        } else {
            layout_all_status?.hideStatus()
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        // True hides the loading spinner and shows the empty placeholder with a refresh action.
        // False clears the overlay.
        if (refreshing) {
            layout_all_status?.hideLoading()
            layout_all_status?.showEmptyWithAction(com.privetix.ui.R.drawable.icon_status_normal_empty, "", "这里空荡荡的",
                    "刷新看看", View.OnClickListener { refresh() })
        } else {
            layout_all_status?.hideStatus()
        }
    }

    override fun showPageCount(isShow: Boolean, count: Int) {
        // Load-more always ends here, and the warning title shows the count on failure.
        smart_refresh?.finishLoadMore()
        if (isShow) {
            layout_all_status.setWarningTitle("刷新失败，请稍候再试($count)")
        }
    }

    override fun showPageError(isShow: Boolean, error: Int) {
        if (isShow) {
            layout_all_status?.setNetworkErrorEmptyStatus(View.OnClickListener {
                refresh()
            })
        } else {
            layout_all_status?.hideStatus()
        }
    }

    override fun showEmpty(isShow: Boolean) {
        if (isShow) {
            // The loading spinner is shown only when nothing is loaded, so existing content is
            // never covered.
            if (mPresenter.dynamicEntityList.isEmpty()) {
                layout_all_status?.showLoading()
            }
        } else {
            // Clears the overlay and ends both refresh and load-more animations.
            layout_all_status?.hideStatus()
            smart_refresh?.finishRefresh()
            smart_refresh?.finishLoadMore()
        }

    }

    override fun showFooter(hasMore: Boolean) {
        smart_refresh?.finishLoadMore()
        // When hasMore is false, load-more is disabled, so further loadMore calls stop until it is
        // enabled again.
        smart_refresh?.setEnableLoadMore(hasMore)
    }


    /**
     * POSTING delivers the event synchronously on the thread that posted it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onMessageEvent(likeBehaviorEvent: LikeEvent?) {
        if (likeBehaviorEvent == null) {
            return
        }
        val did = likeBehaviorEvent.did
        // A likeStatus of 1 means liked. Any other value is treated as unliked.
        val like = likeBehaviorEvent.likeStatus == 1
        updateLikeState(did, like)
    }

    private fun updateLikeState(did: String, like: Boolean) {
        // Nothing is applied while the list is empty or while BaseDynamicAdapter.likeInProgress is
        // set.
        if (mPresenter.dynamicEntityList.isEmpty() || BaseDynamicAdapter.likeInProgress) {
            return
        }
        val dynamicEntityList = mPresenter.dynamicEntityList ?: return
        // Every entity whose blog did matches is updated. If the same object appears twice,
        // indexOf returns its first position both times.
        for (`object` in dynamicEntityList) {
            if (`object` is DynamicEntity) {
                if (`object`.blog?.did == did) {
                    applyLikeToEntity(like, `object`)
                    adapter?.notifyItemChanged(mPresenter.dynamicEntityList.indexOf(`object`))
                }
            }
        }
    }

    private fun applyLikeToEntity(like: Boolean, entity: DynamicEntity) {
        // Changes happen only when the stored state differs, so a repeated event does nothing. For
        // example, isLike=1 with likeNum 5 and an unlike gives isLike=0 and likeNum 4, while a
        // count of 0 stays at 0.
        if (entity.blog!!.isLike == 1 != like) {
            entity.blog!!.isLike = if (like) 1 else 0
            var likeNum = entity.blog!!.likeNum
            if (like) {
                likeNum++
            } else if (likeNum > 0) {
                likeNum--
            }
            entity.blog!!.likeNum = likeNum
            if (like) {
                // The current user is added to the display list. A null list is created first.
                if (entity.blogLikeDisplayList == null) {
                    entity.blogLikeDisplayList = ArrayList()
                }
                // The entry is filled from the current account: user id, nickname and portrait.
                val bean = BlogLikeDisplayItemBean()
                bean.bid = SkeletonDI.appCmp().accountManager.userId
                bean.did = entity.blog!!.did
                bean.nickname = SkeletonDI.appCmp().accountManager.userInfo.nickname
                bean.pic = SkeletonDI.appCmp().accountManager.userInfo.getPortraitUrl(2)
                entity.blogLikeDisplayList!!.add(bean)
            } else {
                if (entity.blogLikeDisplayList != null && entity.blogLikeDisplayList!!.size > 0) {
                    val size = entity.blogLikeDisplayList!!.size
                    // Removes only the first entry whose bid matches the user. The break stops the
                    // loop right after removeAt, before any later index is read.
                    for (i in 0 until size) {
                        if (SkeletonDI.appCmp().accountManager.userId == entity.blogLikeDisplayList!![i].bid) {
                            entity.blogLikeDisplayList!!.removeAt(i)
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Only delegates. The adapter and the EventBus registration are released in onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
