/*
 * Shows a paged, pull-to-refresh list of signed-up users, driven by an integer passed in the
 * launching intent. onCreate reads that integer into pageSize, wires the list and both refresh
 * gestures, then requests the first page. The presenter is attached on first use and reports back
 * through the view methods. Here page holds the last page loaded: reloadFirstPage sets it to 1,
 * load-more asks for page + 1, and setEntities raises it only when it appends. entities is the
 * same list the adapter holds, so changing it and then calling notifyDataSetChanged updates the
 * screen.
 */
package com.privetix.hunter.starpresale.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.base.view.widget.ActionBarView
import com.privetix.hunter.starpresale.R
import com.privetix.skeleton.modules.starpresale.entity.UserJoinEntity
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout
import com.privetix.ui.statusview.AllStatusLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import unnamed.JoinListPresenter
import unnamed.UserJoinAdapter
import unnamed.UserJoinListView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.io.Serializable
import java.util.ArrayList

/**
 * Lists the users who signed up. Here page is advanced when a result arrives, not when a request
 * is made.
 */
class StarPresaleUserJoinActivity : BaseActivity(), UserJoinListView {

    /**
     * Stays null only until setupList creates the adapter in onCreate, which is why
     * notifyDataSetChanged is called through a safe call.
     */
    private var adapter: UserJoinAdapter? = null
    /**
     * This one instance is handed to the adapter. It is only changed in place and is never
     * reassigned.
     */
    private val entities: ArrayList<UserJoinEntity> = arrayListOf()
    private var page = 1
    /**
     * Read from the intent in onCreate under activityIdKey, defaulting to 1 when the extra is
     * absent. It is sent as the second argument of every presenter request.
     */
    private var pageSize: Int = 1
    /**
     * The apply block attaches the view the first time the presenter is touched, which is
     * reloadFirstPage in onCreate. Later listener calls reuse that attached instance.
     */
    private val mPresenter: JoinListPresenter by lazy {
        JoinListPresenter().apply {
            attachView(presenterManager, this@StarPresaleUserJoinActivity)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.starpresale_activity_userjoin)
        // Must run before reloadFirstPage so the first request already carries the value from the
        // intent.
        pageSize = intent.getIntExtra(activityIdKey, 1)
        setupList()
        reloadFirstPage()
    }

    override fun initActionBarView() {
        setActionBarCustomView(ActionBarView(this).setTitle("报名用户列表").setTitleColor(Color.parseColor("#333333")))
    }

    fun setupList() {
        adapter = UserJoinAdapter(this, entities)
        findViewById<RecyclerView>(R.id.user_join_recycler_view_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.user_join_recycler_view_list).adapter = adapter
        // reloads from the first page
        findViewById<RenviLinSmartRefreshLayout>(R.id.user_join_recycler_view_refresh).setOnRefreshListener(object: OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                reloadFirstPage()
            }
        })
        // loads the next page
        findViewById<RenviLinSmartRefreshLayout>(R.id.user_join_recycler_view_refresh)?.setOnLoadMoreListener(object: OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // This requests the page after the last loaded one. For example, after the first
                // load (page 1) it asks for page 2.
                mPresenter.loadMoreJoinUsers(page + 1, pageSize)
            }
        })
    }

    fun reloadFirstPage() {
        page = 1
        mPresenter.loadJoinUsers(page, pageSize)
    }

    companion object Launcher {
        /**
         * createIntent writes under this key and onCreate reads from it, so both sides depend on
         * the same constant.
         */
        val activityIdKey = "statActivityId"

        fun createIntent(context: Context?, integer: Int?): Intent {
            return Intent(context, StarPresaleUserJoinActivity::class.java).apply {
                // The cast selects the Serializable overload of putExtra, so a nullable Int can be
                // passed.
                putExtra(activityIdKey, integer as Serializable?)
            }
        }
    }

    override fun setEntities(append: Boolean, entities: MutableList<out UserJoinEntity>) {
         if (append) {
            this.entities.addAll(entities)
            // Only appends advance page, so a failed load-more leaves it unchanged and the next
            // pull asks for the same page again. After pages 1 and 2 have loaded, page is 2 and
            // the next request is for page 3.
            page++
             findViewById<RenviLinSmartRefreshLayout>(R.id.user_join_recycler_view_refresh).finishLoadMore()
             findViewById<RenviLinSmartRefreshLayout>(R.id.user_join_recycler_view_refresh).finishRefresh()
        } else {
            // This branch does not increment page, so a replacement leaves it at the 1 set by
            // reloadFirstPage.
            this.entities.clear()
            this.entities.addAll(entities)
        }
        adapter?.notifyDataSetChanged()
    }

    override fun showMessage(content: String) {
    }

    override fun setRefreshing(loading: Boolean) {
        if (loading) {
            // The full-screen loader is skipped while the layout is Refreshing, so a
            // pull-to-refresh shows only its own header.
            if (findViewById<AllStatusLayout>(R.id.user_join_all_status) != null && findViewById<RenviLinSmartRefreshLayout>(R.id.user_join_recycler_view_refresh).state != RefreshState.Refreshing) {
                findViewById<AllStatusLayout>(R.id.user_join_all_status).showLoading();
            }
        } else {
            if (findViewById<AllStatusLayout>(R.id.user_join_all_status) != null) {
                findViewById<AllStatusLayout>(R.id.user_join_all_status).hideStatus()
            }
            // Both gestures are finished whenever loading stops, whichever one started the load.
            findViewById<RenviLinSmartRefreshLayout>(R.id.user_join_recycler_view_refresh).finishLoadMore()
            findViewById<RenviLinSmartRefreshLayout>(R.id.user_join_recycler_view_refresh).finishRefresh()
        }
    }

    override fun setEmptyState(show: Boolean) {
        if (show) {
            // Shows the empty icon and text over the list. The hide branch first checks that the
            // status layout exists.
            findViewById<AllStatusLayout>(R.id.user_join_all_status).showEmptyStatus(R.drawable.icon_status_normal_empty, "暂无报名记录")
        } else if (findViewById<AllStatusLayout>(R.id.user_join_all_status) != null) {
            findViewById<AllStatusLayout>(R.id.user_join_all_status).hideStatus()
        }
    }

    override fun setNetworkError(show: Boolean) {
        if (show) {
            if (findViewById<AllStatusLayout>(R.id.user_join_all_status) != null) {
                // The network-error retry starts again from page 1 rather than asking for the page
                // that failed.
                findViewById<AllStatusLayout>(R.id.user_join_all_status).setNetworkErrorEmptyStatus(View.OnClickListener {
                    reloadFirstPage()
                })
            }
        } else if (findViewById<AllStatusLayout>(R.id.user_join_all_status) != null) {
            findViewById<AllStatusLayout>(R.id.user_join_all_status).hideStatus()
        }
    }

    override fun setErrorStatus(show: Boolean, messageRes: Int) {
        if (show) {
            if (findViewById<AllStatusLayout>(R.id.user_join_all_status) != null) {
                findViewById<AllStatusLayout>(R.id.user_join_all_status)?.showError(messageRes, View.OnClickListener {
                    // This retry also reloads from page 1, the same as the network-error retry.
                    reloadFirstPage()
                })
            }
        } else if (findViewById<AllStatusLayout>(R.id.user_join_all_status) != null) {
            findViewById<AllStatusLayout>(R.id.user_join_all_status)?.hideStatus()
        }
    }

    override fun setNoMoreData(noMore: Boolean) {
        if (noMore) {
            // Marks the footer as having no more data until setNoMoreData(false) in the other
            // branch clears it.
            findViewById<RenviLinSmartRefreshLayout>(R.id.user_join_recycler_view_refresh).finishLoadMoreWithNoMoreData()
        } else {
            findViewById<RenviLinSmartRefreshLayout>(R.id.user_join_recycler_view_refresh).setNoMoreData(false)
        }
    }

    override fun showRefreshError(show: Boolean, count: Int) {
        if (show) {
            // Only the warning title is set, with count shown in brackets. When show is false
            // nothing changes.
            findViewById<AllStatusLayout>(R.id.user_join_all_status).setWarningTitle("刷新失败，请稍候再试($count)")
        }
    }

}
