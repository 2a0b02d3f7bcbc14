/*
 * Shows one tab of star presale events in a pull-to-refresh list driven by StarPresalePresenter.
 * The tab id comes from the fragment arguments set by newInstance. The all tab passes its tab id
 * to the presenter where other tabs pass the page size. Every resume, pull-down and retry reloads
 * page 1, and load-more requests pageIndex. The presenter answers through the StarPresaleListView
 * callbacks, which fill dataList, advance pageIndex and switch the status layout between loading,
 * content, empty and error screens.
 */
package unnamed

import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.starpresale.R
import com.privetix.hunter.starpresale.view.activity.StarPresaleEventDetailActivity
import com.privetix.skeleton.modules.starpresale.entity.StarPresaleActivityEntity
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout
import com.privetix.ui.statusview.AllStatusLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

class StarPresaleEventTabFragment : BaseFragment(), StarPresaleListView {

    /**
     * Set from the arguments in onViewCreated; it stays DEFAULT_TAB (0) when no argument was
     * given.
     */
    private var tabId = DEFAULT_TAB


    private var adapter:StarPresaleAdapter? = null

    private var refreshLayout: RenviLinSmartRefreshLayout? = null
    protected var recyclerView: RecyclerView? = null
    protected var statusLayout: AllStatusLayout? = null

    /**
     * The same list instance is handed to the adapter in initViews, so showActivities changes it
     * in place and notifies the adapter rather than replacing it.
     */
    private var dataList:java.util.ArrayList<StarPresaleActivityEntity> = java.util.ArrayList<StarPresaleActivityEntity>()


    /**
     * Next page to request: loadPage resets it to 1, and showActivities increments it after each
     * delivered page.
     */
    private var pageIndex: Int = 1
    protected var pageSize: Int = 5


    /**
     * Attached on first access, which happens in onResume's loadPage or a list callback, so the
     * presenter host must be available by then.
     */
    private val presenter: StarPresalePresenter by lazy {
        StarPresalePresenter().apply { attach(this@StarPresaleEventTabFragment.getPresenterHost(), this@StarPresaleEventTabFragment) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the layout root's own layout params are not resolved
        // against a container.
        return inflater.inflate(R.layout.starpresale_fragment__event_tab, null)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        recyclerView = view.findViewById<RecyclerView>(R.id.starpresale_activity_recycler_view_list)
        refreshLayout = view.findViewById<RenviLinSmartRefreshLayout>(R.id.starpresale_activity_recycler_view_refresh)
        statusLayout = view.findViewById<AllStatusLayout>(R.id.starpresale_activity_all_status)
        // Falls back to DEFAULT_TAB when there are no arguments or no value under argTabKey.
        tabId = arguments?.getInt(argTabKey, DEFAULT_TAB) ?: DEFAULT_TAB

        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 on every resume, so coming back to the fragment refreshes the list.
        loadPage(pageSize)
    }

    fun initViews() {

        adapter = StarPresaleAdapter(context, dataList)

        recyclerView?.layoutManager = LinearLayoutManager(activity)

        recyclerView?.adapter = adapter

        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {

            override fun onRefresh(it: RefreshLayout) {
                loadPage(pageSize)
            }
        })

        refreshLayout?.setOnLoadMoreListener(object : OnLoadMoreListener {

            override fun onLoadMore(it: RefreshLayout) {
                // The all tab sends its tab id where other tabs send pageSize, matching the split
                // in loadPage.
                if (tabId == getAllTab()) {
                    presenter.loadNextPage(pageIndex, getAllTab())
                } else {
                    presenter.loadNextPage(pageIndex, pageSize)
                }

            }
        })



        adapter?.registerOnItemClickListener(object : StarPresaleAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The position comes from the adapter and indexes the same dataList it displays.
                val entity = dataList?.get(position)
                if (entity != null) {
                    val eventId = entity.starActivity?.starActivityId.toString()
                    val eventStatus = entity.starActivity?.status
                    val intent = Intent(activity, StarPresaleEventDetailActivity::class.java)
                    // Only the activity id is passed; the detail screen reads it under
                    // getActivityIdKey().
                    intent.putExtra(StarPresaleEventDetailActivity.getActivityIdKey(), eventId)
                    activity?.startActivity(intent)
                }

            }
        })
    }

    /**
     * Starts over from page 1. The pageSize argument is stored only for non-all tabs, because the
     * all-tab request does not carry it.
     */
    fun loadPage(pageSize: Int) {
        pageIndex = 1
        if (tabId == ALL_TAB) {
            presenter.loadFirstPage(pageIndex, ALL_TAB)
        } else {
            this.pageSize = pageSize
            presenter.loadFirstPage(pageIndex, pageSize)
        }

    }
    override fun showActivities(
            append: Boolean,
            entities: List<StarPresaleActivityEntity>
    ) {
        // Counts the page just delivered: after loadPage sets 1 and the first page arrives,
        // pageIndex is 2, which the next load-more requests.
        pageIndex++
        if (append) {
            // Append path: existing rows stay, and both pull indicators are ended.
            this.dataList?.addAll(entities)
            refreshLayout?.finishLoadMore()
            refreshLayout?.finishRefresh()

        } else {
            // Replace path: the new first page replaces all rows, and the list jumps back to the
            // top.
            this.dataList?.clear()
            this.dataList?.addAll(entities)
            this.adapter?.notifyDataSetChanged()
            recyclerView?.scrollToPosition(0)
        }

        // Runs on both paths, so appended rows are also shown.
        this.adapter?.notifyDataSetChanged()
    }


    override fun setNoMoreData(noMore: Boolean) {
        // finishLoadMoreWithNoMoreData stops further load-more; false turns load-more back on, for
        // example after a fresh first page.
        if (noMore) {
            refreshLayout?.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout?.setNoMoreData(false)
        }

    }

    override fun setLoadingState(loading: Boolean) {
        if (loading) {
            if (this.statusLayout != null) {
                // During a pull-down refresh the header already shows progress, so the full-screen
                // loading view is skipped.
                if (this.refreshLayout?.state != RefreshState.Refreshing) {
                    this.statusLayout?.showLoading()
                }
            }
        } else {
            if (this.statusLayout != null) {
                this.statusLayout?.showContent()
            }

            // Ends both indicators, since loading may have started from either a pull-down or a
            // load-more.
            refreshLayout?.finishLoadMore()
            refreshLayout?.finishRefresh()
        }
    }

    override fun showEmptyState(empty: Boolean) {
        if (empty) {
            // The all tab shows its own empty text; other tabs share a shorter one.
            if (tabId == ALL_TAB) {
                this.statusLayout?.showEmpty(R.drawable.icon_status_empty, "还没有参与活动哦，去活动中心看看吧~")
            } else {
                this.statusLayout?.showEmpty(R.drawable.icon_status_empty, "暂无活动")
            }

        } else if (this.statusLayout != null) {
            this.statusLayout?.showContent()
        }
    }

    override fun showNetworkError(show: Boolean) {
        if (show) {
            if (this.statusLayout != null) {
                // Retry reloads from page 1 with the current pageSize.
                this.statusLayout?.setNetworkErrorEmptyStatus(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                        loadPage(pageSize)
                    }
                })
            }
        } else if (this.statusLayout != null) {
            this.statusLayout?.showContent()
        }

    }

    override fun showErrorCode(show: Boolean, code: Int) {
        if (show) {
            if (this.statusLayout != null) {
                // Same retry as the network error screen, with the error code passed for display.
                this.statusLayout?.showError(code, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                        loadPage(pageSize)
                    }
                })
            }
        } else if (this.statusLayout != null) {
            this.statusLayout?.showContent()
        }

    }

    override fun showRefreshError(show: Boolean, code: Int) {
        if (show) {
            // Only sets the warning title with the code appended in parentheses; show false
            // changes nothing.
            this.statusLayout?.setWarningTitle("刷新失败，请稍候再试(" + code + ")")
        }
    }

    override fun showMessage(content: String) {

    }

    companion object {
        private val DEFAULT_TAB = 0
        /**
         * Only read, through getAllTab() and direct comparisons; -1 marks the all tab.
         */
        private var ALL_TAB = -1

        fun getDefaultTab(): Int {
            return DEFAULT_TAB
        }

        fun getAllTab(): Int {
            return ALL_TAB
        }

        /**
         * Bundle key shared by newInstance and onViewCreated.
         */
        private var argTabKey = "cur_activity_tab"


        /**
         * The tab id travels in the fragment arguments, so it is kept when the fragment is
         * recreated and is read back in onViewCreated.
         */
        fun newInstance(tabId: Int): StarPresaleEventTabFragment {
            var f = StarPresaleEventTabFragment()
            val bundle = Bundle()
            bundle.putInt(argTabKey, tabId)
            f.arguments = bundle
            return f
        }

    }
}
