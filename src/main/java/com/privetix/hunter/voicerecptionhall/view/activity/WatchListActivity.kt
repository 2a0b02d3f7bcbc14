package com.privetix.hunter.voicerecptionhall.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.voicerecptionhall.model.entity.WatchListEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.RadioGuardEntity
import unnamed.ToastUtils3
import unnamed.VoiceRoomGuardListView
import unnamed.VoiceRoomManager
import unnamed.VoiceRoomWatchPresenter
import unnamed.WatchListAdapter

/**
 * The radio room's guard list ("守护榜", opened from the room page's guard button): the guards of
 * the host on seat 0, page by page (VoiceRoomWatchPresenter). Tapping a guard returns him to the
 * room screen (result "data", a BaseUserInfo), which puts "@name" into the room's input panel.
 */
class WatchListActivity : BaseActivity(), VoiceRoomGuardListView, WatchListAdapter.WatchListClickListener {

    private val hostBid: String by lazy { VoiceRoomManager.getRoomInfoManager().getSeatZeroBid() }
    private val items = mutableListOf<WatchListEntity>()
    private val adapter by lazy { WatchListAdapter(this, items, this) }
    private val presenter = VoiceRoomWatchPresenter()
    private var hasMore = false
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "守护榜"
        val list = RecyclerView(this)
        val layoutManager = LinearLayoutManager(this)
        list.layoutManager = layoutManager
        list.adapter = adapter
        // The next page is asked for when the last row comes into view.
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (hasMore && !loading && layoutManager.findLastVisibleItemPosition() >= items.size - 1) {
                    loading = true
                    presenter.loadMoreWatchList(hostBid)
                }
            }
        })
        setContentView(list)
        presenter.attachView(getPresenterManager(), this)
        presenter.loadWatchList(hostBid)
    }

    override fun onItemClick(entity: WatchListEntity) {
        val user = entity.user ?: return
        setResult(Activity.RESULT_OK, Intent().putExtra("data", user))
        finish()
    }

    override fun showWatchList(list: List<WatchListEntity>, hasMore: Boolean) {
        // hasMore here tells a next page (true) from the first one (false).
        if (!hasMore) {
            items.clear()
        }
        items.addAll(list)
        loading = false
        adapter.notifyDataSetChanged()
    }

    override fun clearGuardList() {
        items.clear()
        loading = false
        adapter.notifyDataSetChanged()
    }

    /** A page of 15 means more may follow. */
    override fun setGuardEmpty(empty: Boolean) {
        hasMore = empty
        loading = false
    }

    override fun setGuardMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    override fun setGuardLoading(loading: Boolean) {
        this.loading = loading
    }

    /** No network: nothing is asked for. */
    override fun setGuardRefreshing(refreshing: Boolean) {
        loading = false
        ToastUtils3.show(this, "网络不可用")
    }

    /** A page failed with the error code count. */
    override fun updateGuardCount(hasMore: Boolean, count: Int) {
        loading = false
        ToastUtils3.show(this, "守护榜获取失败($count)")
    }

    /** This screen asks only for the watch list (loadWatchList), not the host's own guard levels. */
    override fun showGuardList(list: List<RadioGuardEntity>?) = Unit
}
