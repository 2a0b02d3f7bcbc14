package com.privetix.hunter.voicerecptionhall.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.voicerecptionhall.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import unnamed.VoiceRoomDynamicAdapter
import unnamed.VoiceRoomService

/**
 * The voice room "dynamic" list: the hunters now in voice rooms (VoiceRoomDynamicAdapter rows),
 * a page at a time; the next page loads when the list is scrolled to its end.
 */
@SuppressLint("CheckResult")
class VoiceRoomDynamicActivity : BaseActivity() {

    companion object {
        private const val pageSize = 20
    }

    private val adapter by lazy { VoiceRoomDynamicAdapter(this) }
    private var page = 1
    private var loading = false
    private var lastPage = false
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vrscreens_activity_voice_room_dynamic)
        val list = findViewById<RecyclerView>(R.id.vrscreens_rv_room_dynamic)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) loadPage()
            }
        })
        loadPage()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun loadPage() {
        if (loading || lastPage) return
        loading = true
        disposables.add(VoiceRoomService.getInstance().getVoiceRoomHunters(page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onNext = {
                            adapter.dataList.addAll(it)
                            adapter.notifyDataSetChanged()
                            lastPage = it.size < pageSize
                            page++
                            loading = false
                        },
                        onError = { loading = false }
                ))
    }
}
