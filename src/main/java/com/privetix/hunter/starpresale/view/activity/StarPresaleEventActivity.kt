package com.privetix.hunter.starpresale.view.activity

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.starpresale.R
import com.privetix.skeleton.modules.starpresale.entity.StarPresaleActivityEntity
import com.privetix.ui.smartrefresh.RenviLinSmartRefreshLayout
import com.privetix.ui.statusview.AllStatusLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import unnamed.StarPresaleBusiness
import unnamed.SkeletonDI

/**
 * Presale activities page by page (the list StarPresalePresenter loads); a row opens its detail.
 * page holds the last page loaded.
 */
class StarPresaleEventActivity : BaseActivity() {

    private var page = 1
    private val events = arrayListOf<StarPresaleActivityEntity>()
    private val titles = arrayListOf<String>()
    private val disposables = CompositeDisposable()
    private val adapter: ArrayAdapter<String> by lazy { ArrayAdapter(this, android.R.layout.simple_list_item_1, titles) }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.starpresale_activity_event)
        val list = findViewById<ListView>(R.id.presale_event_list)
        list.adapter = adapter
        list.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            SkeletonDI.getInstance().starPresaleModule.openEventDetail(this, events[position].starActivity.starActivityId.toString())
        }
        findViewById<RenviLinSmartRefreshLayout>(R.id.presale_event_refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                loadPage(1)
            }
        })
        findViewById<RenviLinSmartRefreshLayout>(R.id.presale_event_refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                loadPage(page + 1)
            }
        })
        loadPage(1)
    }

    override fun getActionBarTitle(): String {
        return "明星预售"
    }

    private fun loadPage(next: Int) {
        val status = findViewById<AllStatusLayout>(R.id.presale_event_all_status)
        val refresh = findViewById<RenviLinSmartRefreshLayout>(R.id.presale_event_refresh)
        if (next == 1 && events.isEmpty()) status.showLoading()
        val disposable = StarPresaleBusiness.instance.getActivityList(next, STATUS_ALL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    refresh.finishRefresh()
                    refresh.finishLoadMore()
                    if (events.isEmpty()) status.setNetworkErrorEmptyStatus(View.OnClickListener { loadPage(1) })
                }, onNext = { list ->
                    refresh.finishRefresh()
                    refresh.finishLoadMore()
                    status.hideStatus()
                    if (next == 1) {
                        events.clear()
                        titles.clear()
                    }
                    if (list.isEmpty()) {
                        if (events.isEmpty()) status.showEmptyStatus(R.drawable.icon_status_normal_empty, "暂无活动")
                        else refresh.finishLoadMoreWithNoMoreData()
                    } else {
                        page = next
                        events.addAll(list)
                        titles.addAll(list.map { it.starActivity.title })
                    }
                    adapter.notifyDataSetChanged()
                })
        disposables.add(disposable)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        /** The status the list asks for: the default tab's, as StarPresaleEventTabFragment has it. */
        const val STATUS_ALL = 0
    }
}
