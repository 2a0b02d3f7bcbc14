/*
 * Shows a paged, pull-to-refresh list of posts for one category. The list data comes from a
 * presenter, which owns the items and reports back through the GenericListView callbacks.
 * newInstance puts the category id into the arguments, and onCreate attaches the presenter.
 * onViewCreated builds the RecyclerView and the refresh listeners, then loads the first page only
 * if the presenter holds no items. Refresh and load-more gestures go to the presenter, and its
 * callbacks update the adapter, the status layout and the refresh indicators. Impressions are
 * reported when scrolling settles and after a full list replacement, and an exposure is recorded
 * whenever the fragment becomes visible.
 */
package unnamed

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.renvilin.homepagelib.R
import com.privetix.skeleton.modules.tools.statistics.entity.ExposureEntity
import com.privetix.skeleton.modules.tools.statistics.entity.IPayload
import com.privetix.skeleton.modules.tools.statistics.entity.TravelTopic
import com.privetix.ui.recyclerview.wrapper.WrapContentLinearLayoutManager
import kotlinx.android.synthetic.main.fragment_home_category_dynamic.*

class HomePageCategoryDynamicFragment: BaseFragment(), GenericListView {

    // Built in setupRecyclerView on every view creation, which releases the previous one;
    // onDestroy releases the adapter held at that time.
    private var adapter: DynamicListAdapter? = null
    private var layoutManager: WrapContentLinearLayoutManager? = null

    // Never reassigned here, so the adapter is always built with 0.
    private var dataType = 0
    // Read once from the arguments written by newInstance and null if that key is absent; callers
    // substitute "" for presenter calls, -1 in the adapter and 0 for exposure.
    private val categoryId: String? by lazy {
        arguments?.getString("intent_key_category_id")
    }

    // Its items list is handed directly to the adapter, so presenter and adapter share the same
    // data.
    private val presenter: HotBlogPresenter by lazy {
        HotBlogPresenter()
    }


    companion object Factory {
        /**
         * Stores the id under the same key that the lazy categoryId reads.
         */
        fun newInstance(categoryId: String): HomePageCategoryDynamicFragment {
            val fragment = HomePageCategoryDynamicFragment()
            val bundle = Bundle()
            bundle.putString("intent_key_category_id", categoryId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before any view exists, so loads started in onViewCreated can call back into
        // this fragment.
        presenter.attachView(getLifecycleDispatcher(), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means the root's layout parameters are not applied from any
        // container.
        val view = inflater.inflate(R.layout.fragment_home_category_dynamic, null)
        return view
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Must run after setupViews because it uses the adapter and the RecyclerView.
        refreshIfEmpty()
    }

    private fun setupViews() {
        setupRecyclerView()
        setupListeners()
    }

    private fun refreshIfEmpty() {
        // When the presenter still holds items, for example after the view is recreated on the
        // same instance, the list is shown again with no new request.
        if (presenter.itemsAsList.isEmpty()) {
           loadFirstPage()
            rcy_dynamic_list.scrollToPosition(0)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Runs each time the page becomes visible, so repeated tab switches record repeated
            // exposures.
            SkeletonDI.appCmp().exposureManager().addExposure(buildExposureEntity())
        }
    }

    private fun setupRecyclerView() {
        // 10dp converted to pixels for the gap between items.
        val space = DensityUtils.dip2px(context, 10f)
        val decoration = SpaceItemDecoration3(space, Color.parseColor("#f5f5f5"))
        layoutManager = WrapContentLinearLayoutManager(mContext, OrientationHelper.VERTICAL, false)
        rcy_dynamic_list.layoutManager = layoutManager
        rcy_dynamic_list?.addItemDecoration(decoration)
        // Releases the adapter built for the previous view before a new one replaces it.
        adapter?.release()
        adapter = object : DynamicListAdapter(presenter.items, true, dataType, 2, false, 2) {
            fun providePageType(): Int {
                return 19
            }

            fun provideCategoryId(): Int {
                // Non-numeric ids make Integer.parseInt throw NumberFormatException; a null id
                // yields -1.
                return categoryId?.let { Integer.parseInt(it) } ?: -1
            }
        }
        adapter?.isHidden = false
        adapter?.isAutoPlay = true
        adapter?.playerCallback = SkeletonDI.appCmp().getCommentFactory().createCommentInput(fl_square_tab_root, 3, 7)
        rcy_dynamic_list.adapter = adapter
        // Reports only when scrolling stops, not on every scroll frame.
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

    private fun setupListeners() {
        smart_refresh.setOnRefreshListener(OnRefreshListener {
            loadFirstPage()
        })
        smart_refresh.setOnLoadMoreListener(OnLoadMoreListener {
            loadNextPage()
        })
        // avoid click
        layout_all_status.setOnTouchListener(NoopTouchListener)
    }

    fun reportVisibleItems() {
        // Both ends default to 0 if the layout manager is missing.
        val visibleItemsStart = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val visibleItemsEnd = layoutManager?.findLastVisibleItemPosition() ?: 0
        // For example, with positions 3 to 7 on screen, this calls reportImpressions(3, 7, 0,
        // categoryId).
        presenter.reportImpressions(visibleItemsStart, visibleItemsEnd, 0, categoryId ?: "")
    }

    private fun loadFirstPage() {
        // Playback is paused before a reload, so media in items about to be replaced stops.
        adapter?.pausePlayback()
        presenter.loadHotBlogs(categoryId ?: "")
    }

    private fun loadNextPage() {
        presenter.loadMoreHotBlogs(categoryId ?: "")
    }

    override fun showItems(items: List<Any>, notifyOnly: Boolean) {
        // showEmpty(false) hides the status layout and ends both refresh and load-more indicators.
        this.showEmpty(false)
        // When notifyOnly is true, the adapter only redraws its current items. Otherwise its list
        // is replaced, impressions are reported and the list jumps back to the top.
        if (notifyOnly) {
            adapter?.notifyDataSetChanged()
        } else {
            adapter?.items = items
            adapter?.notifyDataSetChanged()
            reportVisibleItems()
            layoutManager?.scrollToPosition(0)
        }
    }

    override fun showPage(show: Boolean, page: Int) {
        if (show) {
            // Ends the refresh spinner before the status page covers the list; tapping it reloads
            // the first page.
            smart_refresh?.finishRefresh()
            layout_all_status?.showStatus(page, View.OnClickListener {
                loadFirstPage()
            })
        } else {
            layout_all_status?.hideStatus()
        }
    }

    override fun setRefreshing(show: Boolean) {
        if (show) {
            layout_all_status?.hideStatus()
            // With show true, this shows an empty state whose action reloads the first page, not a
            // refresh spinner.
            layout_all_status?.showEmptyWithAction(com.privetix.ui.R.drawable.icon_status_normal_empty, "这里空荡荡的", "刷新看看", View.OnClickListener {
                loadFirstPage()
            })
        } else {
            layout_all_status?.hideStatus()
        }
    }

    private fun buildExposureEntity(): ExposureEntity {
        // A null id gives topic id 0; a non-numeric id throws NumberFormatException.
        val contentType = TravelTopic(categoryId?.let { Integer.parseInt(it) } ?: 0, "", 2) as IPayload
        return ExposureEntity.obtain(1, contentType, 0, 1000)
    }

    override fun showPageCount(show: Boolean, pageCount: Int) {
        // Load-more is ended whether or not the warning is shown; the warning text carries
        // pageCount.
        smart_refresh?.finishLoadMore()
        if (show) {
            layout_all_status.setWarningTitle("刷新失败，请稍候再试(${pageCount})")
        }
    }

    override fun showPageError(show: Boolean, pageCount: Int) {
        if (show) {
            layout_all_status?.setNetworkErrorEmptyStatus(View.OnClickListener {
                loadFirstPage()
            })
        } else {
            layout_all_status?.hideStatus()
        }
    }

    override fun showEmpty(show: Boolean) {
        if (show) {
            // The loading status appears only when there is nothing to show, so an existing list
            // stays visible during a reload.
            if (presenter.items.isEmpty()) {
                layout_all_status?.showLoadingStatus()
            }
        } else {
            layout_all_status?.hideStatus()
            smart_refresh?.finishRefresh()
            smart_refresh?.finishLoadMore()
        }
    }

    override fun showFooter(show: Boolean) {
        smart_refresh?.finishLoadMore()
        // Passing false stops further load-more gestures.
        smart_refresh?.setEnableLoadMore(show)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter lives until the fragment is destroyed, not just its view.
        adapter?.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
