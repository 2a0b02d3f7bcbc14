package com.privetix.hunter.voicerecptionhall.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.ResponseParser
import unnamed.SkeletonDI
import unnamed.VoiceRoomSearchAdapter
import unnamed.VoiceRoomService

/**
 * The voice hall's room search (the search icons of VoiceHallListFragment): the text sent from the
 * keyboard lists the matching rooms (VoiceRoomService.searchVoiceHallList, first page). The key
 * of the stored search history is kept here for the history helpers.
 */
class VoiceHallSearchActivity : BaseActivity() {

    private val items = ArrayList<Any>()
    private val adapter = MultiTypeAdapter().apply {
        register(VoiceHallEntity::class.java, VoiceRoomSearchAdapter())
    }
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.voicehall_activity_search)
        adapter.items = items
        val resultList = findViewById<RecyclerView>(R.id.s4voice_rv_result)
        resultList.layoutManager = LinearLayoutManager(this)
        resultList.adapter = adapter
        findViewById<View>(R.id.s4voice_tv_cancel).setOnClickListener { finish() }
        findViewById<EditText>(R.id.s4voice_et_search).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.text.toString().trim())
                true
            } else {
                false
            }
        }
    }

    private fun search(key: String) {
        if (key.isEmpty()) {
            return
        }
        disposable?.dispose()
        disposable = VoiceRoomService.getInstance().searchVoiceHallList(1, key)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { SkeletonDI.getInstance().toaster.show("搜索失败(${ResponseParser.getErrorCode(it)})") },
                        onNext = {
                            items.clear()
                            items.addAll(it.voiceRoomList ?: emptyList())
                            adapter.notifyDataSetChanged()
                            findViewById<View>(R.id.s4voice_tv_empty).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                        })
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    companion object {
        private const val SEARCH_HISTORY_KEY = "voice_hall_search_history"

        @JvmStatic
        fun getSearchHistoryKey(): String = SEARCH_HISTORY_KEY

        @JvmStatic
        fun searchKey(): String = SEARCH_HISTORY_KEY
    }
}
