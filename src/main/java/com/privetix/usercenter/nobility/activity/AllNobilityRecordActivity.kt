/*
 * Shows a paged list of NobilityLog records with pull-to-refresh and load-more. The lazily built
 * presenter is attached to this activity as its NobilityLogView. It is reset on create and on
 * every pull-down, and asked for the next page on load-more. It answers through three callbacks:
 * showLogs replaces the list, appendLogs adds a page, and showEmpty stops paging. The items list
 * is shared between these callbacks and the adapter, so every change to it is followed by an
 * adapter notification.
 */
package com.privetix.usercenter.nobility.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.privetix.base.view.BaseActivity
import com.privetix.skeleton.modules.nobility.entity.NobilityLog
import com.privetix.usercenter.R
import kotlinx.android.synthetic.main.activity_all_nobility_record.*
import unnamed.NobilityLogPresenter
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.NobilityLogView
import unnamed.NobilityRecordAdapter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.api.RefreshLayout

class AllNobilityRecordActivity : BaseActivity(), NobilityLogView {
    /**
     * Created on first use, which is the reset call in onCreate; the refresh listeners reuse this
     * same instance.
     */
    private val presenter by lazy {
        NobilityLogPresenter().apply { attachView(getPresenterManager(), this@AllNobilityRecordActivity) }
    }
    private val items by lazy { Items() }
    /**
     * Forced when it is set on the list in setupViews; it renders the activity's items instance,
     * so clearing or adding to items changes what is shown.
     */
    private val adapter by lazy {
        MultiTypeAdapter().apply {
            register(NobilityLog::class.java, NobilityRecordAdapter())
            setItems(this@AllNobilityRecordActivity.items) // a bare items is the adapter's own
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_nobility_record)
        setupViews()
        // Runs after setContentView and setupViews, so the refresh layout and adapter used by the
        // callbacks already exist.
        presenter.reset()
    }

    private fun setupViews() {
        allNobilityRecordList.layoutManager = LinearLayoutManager(this)
        allNobilityRecordList.adapter = adapter
        allNobilityRecordListRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                presenter.reset()
            }
        })
        allNobilityRecordListRefresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                presenter.loadNextPage()
            }
        })
    }

    override fun getActionBarTitle(): String = getString(R.string.uc_open_nobility_record)

    /**
     * Replaces the whole list and turns load-more back on, since an earlier showEmpty may have
     * disabled it.
     */
    override fun showLogs(records: List<NobilityLog>) {
        allNobilityRecordListRefresh.finishRefresh()
        items.clear()
        items.addAll(records)
        adapter.notifyDataSetChanged();
        allNobilityRecordListRefresh.finishRefresh()
        allNobilityRecordListRefresh.setEnableLoadMore(true);
    }

    override fun appendLogs(records: List<NobilityLog>) {
        items.addAll(records)
        // The start index is computed after addAll: with 20 rows and a page of 10, size becomes
        // 30, so 10 rows are inserted from index 20.
        adapter.notifyItemRangeInserted(items.size - records.size, records.size)
        allNobilityRecordListRefresh.finishLoadMore()
    }

    /**
     * Leaves the shown rows in place and disables load-more, so no further pages are requested
     * until showLogs enables it again.
     */
    override fun showEmpty() {
        allNobilityRecordListRefresh.finishLoadMore()
        allNobilityRecordListRefresh.setEnableLoadMore(false);
    }
}
