/*
 * Shows a paged, pull-to-refresh list of events. For some accounts it also adds an action-bar
 * button that opens the apply screen. onCreate builds the list, attaches the presenter to this
 * view and asks for the first page. The presenter then calls back through the view methods, which
 * drive the status overlay, the refresh layout and the adapter. The page field is shared by the
 * request paths and setEvents, which advances it after every delivered result, so each request
 * carries the number of the next page not yet shown.
 */
package com.privetix.hunter.starpresale.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.starpresale.R
import com.privetix.hunter.starpresale.model.entity.ActivityListBean
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout
import com.privetix.ui.statusview.AllStatusLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import unnamed.ActivityListView
import unnamed.SkeletonDI
import unnamed.EventListAdapter
import unnamed.EventListPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
class StarPresaleNewEventActivity : BaseActivity(), ActivityListView {

    /**
     * Number sent with the next request. It starts at 1, is set back to 1 by pull-to-refresh and
     * by the network-error retry, and goes up by one on each setEvents call.
     */
    private var page = 1
    private val mAdapter: EventListAdapter by lazy { EventListAdapter(this) }
    private val mPresenter: EventListPresenter by lazy { EventListPresenter() }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_star_presale_new_event)
        // The apply button is added only when both checks on the SkeletonDI.appCmp() component
        // pass. Otherwise the action bar gets no right-hand text.
        if (SkeletonDI.appCmp().accountManager.isVip && SkeletonDI.appCmp().renviLinSwitchManager.isSearchEnabled()) {
            actionBarView.setRightText("申请").setRightTextColor(Color.parseColor("#AAAAAA")).setRightClickListener(View.OnClickListener {
                this.startActivity(Intent(this, StarPresaleNewApplyActivity::class.java))
            })
        }
        initViews()
        // The view is attached before the first request so that callbacks from that request reach
        // this activity.
        mPresenter.attachView(presenterManager, this)
        mPresenter.loadEvents(page)
    }

    override fun getActionBarTitle(): String {
        return "活动中心"
    }

    private fun initViews() {
        findViewById<RecyclerView>(R.id.recycler_view_list)
            .layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view_list)
            .adapter = mAdapter
        // loads the next page
        findViewById<RenviLinSmartRefreshLayout>(R.id.recycler_view_refresh).setOnLoadMoreListener(object: OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Passes the current page, which setEvents has already moved past the last loaded
                // one. After the first load sets page to 2, this asks for page 2.
                mPresenter.loadMoreEvents(page)
            }
        })
        // reloads from the first page
        findViewById<RenviLinSmartRefreshLayout>(R.id.recycler_view_refresh).setOnRefreshListener(object: OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Reset before the request so the reload asks for page 1 again instead of
                // continuing from the last loaded page.
                page = 1
                mPresenter.loadEvents(page)
            }
        })
    }

    override fun setLoadingState(loading: Boolean) {
        if (loading) {
            findViewById<AllStatusLayout>(R.id.all_status).showEmpty()
        } else if (findViewById<AllStatusLayout>(R.id.all_status) != null) {
            findViewById<AllStatusLayout>(R.id.all_status).hideStatus()
        }
    }

    override fun showMessage(content: String) {
    }

    override fun setErrorStatus(show: Boolean, messageRes: Int) {
        if (show) {
            if (findViewById<AllStatusLayout>(R.id.all_status) != null) {
                findViewById<AllStatusLayout>(R.id.all_status)?.showError(messageRes, View.OnClickListener {
                    // Retries through loadEvents with the current page value. Unlike the
                    // network-error retry, it does not reset page to 1.
                    mPresenter.loadEvents(page)
                });
            }
        } else if (findViewById<AllStatusLayout>(R.id.all_status) != null) {
            findViewById<AllStatusLayout>(R.id.all_status)?.hideStatus()
        }
    }

    override fun setRefreshing(loading: Boolean) {
        if (loading) {
            // The full-screen loader appears only when the refresh layout is not already
            // Refreshing. A pull-to-refresh therefore keeps its own header indicator and does not
            // also cover the list.
            if (findViewById<AllStatusLayout>(R.id.all_status) != null && findViewById<RenviLinSmartRefreshLayout>(R.id.recycler_view_refresh).state != RefreshState.Refreshing) {
                findViewById<AllStatusLayout>(R.id.all_status).showLoading();
            }
        } else {
            if (findViewById<AllStatusLayout>(R.id.all_status) != null) {
                findViewById<AllStatusLayout>(R.id.all_status)?.hideStatus()
            }
            // Both gestures are finished whenever loading stops, whichever one started the load.
            findViewById<RenviLinSmartRefreshLayout>(R.id.recycler_view_refresh).finishLoadMore()
            findViewById<RenviLinSmartRefreshLayout>(R.id.recycler_view_refresh).finishRefresh()
        }
    }

    override fun setNoMoreData(noMore: Boolean) {
        if (noMore) {
            // Ends the load-more animation and marks the footer as having no more data. This state
            // stays until setNoMoreData(false) in the other branch clears it.
            findViewById<RenviLinSmartRefreshLayout>(R.id.recycler_view_refresh).finishLoadMoreWithNoMoreData()
        } else {
            findViewById<RenviLinSmartRefreshLayout>(R.id.recycler_view_refresh).setNoMoreData(false)
        }
    }

    override fun setNetworkError(show: Boolean) {
        if (show) {
            if (findViewById<AllStatusLayout>(R.id.all_status) != null) {
                findViewById<AllStatusLayout>(R.id.all_status).setNetworkErrorEmptyStatus(View.OnClickListener {
                    page = 1
                    mPresenter.loadEvents(page)
                })
            }
        } else if (findViewById<AllStatusLayout>(R.id.all_status) != null) {
            findViewById<AllStatusLayout>(R.id.all_status).hideStatus()
        }
    }

    override fun setEvents(append: Boolean, data: MutableList<ActivityListBean>) {
        // Runs for appends and replacements alike. A replacement after a reload leaves page at 2,
        // and each append moves page one past the page just added.
        page++
        if (append) {
            mAdapter.data.addAll(data)
            findViewById<RenviLinSmartRefreshLayout>(R.id.recycler_view_refresh).finishLoadMore()
            findViewById<RenviLinSmartRefreshLayout>(R.id.recycler_view_refresh).finishRefresh()
        } else {
            // A replacement clears the list before adding and scrolls back to the top, so a reload
            // shows neither old rows nor an old scroll offset.
            mAdapter.data.clear()
            mAdapter.data.addAll(data)
            findViewById<RecyclerView>(R.id.recycler_view_list).scrollToPosition(0)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun showRefreshError(show: Boolean, count: Int) {
        if (show) {
            // Only the warning title is set, with count shown in brackets. When show is false the
            // layout is left untouched.
            findViewById<AllStatusLayout>(R.id.all_status).setWarningTitle("刷新失败，请稍候再试($count)")
        }
    }

}
