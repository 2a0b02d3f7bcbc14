package com.privetix.hunter.voicerecptionhall.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomSongListEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import unnamed.HotSongBinder
import unnamed.MultiItemTypeAdapter
import unnamed.ToastUtils3
import unnamed.VoiceRoomService

/**
 * A singer room's hot songs (the room page's hot-song button; from a member's card, that singer's
 * songs): each song with its singer, and "点歌" to order it. An ordered song closes the page with
 * RESULT_OK, so the room (VoiceRoomActivity, request 10012) shows its song queue. Written from its
 * callers.
 */
class SingerHotSongActivity : BaseActivity() {

    private val roomId: String by lazy { intent.getStringExtra(ROOM_ID_KEY) ?: "" }
    private val singerBid: String by lazy { intent.getStringExtra(SINGER_BID_KEY) ?: "" }
    private val songs = mutableListOf<VoiceRoomSongListEntity>()
    private val adapter by lazy {
        MultiItemTypeAdapter<VoiceRoomSongListEntity>(this, songs)
                .addItemViewDelegate(HotSongBinder { _, songId, _ -> orderSong(songId) })
    }
    private val requests = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "热门歌曲"
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        setContentView(list)
        loadSongs()
    }

    private fun loadSongs() {
        requests.add(VoiceRoomService.getInstance().getHotsongs(roomId, singerBid, "", 1, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    songs.clear()
                    songs.addAll(data.list)
                    adapter.notifyDataSetChanged()
                    if (songs.isEmpty()) {
                        ToastUtils3.show(this, "暂无热门歌曲")
                    }
                }, { ToastUtils3.show(this, it.message ?: "热门歌曲获取失败") }))
    }

    private fun orderSong(songId: String) {
        if (songId.isEmpty()) {
            return
        }
        requests.add(VoiceRoomService.getInstance().orderSongs(roomId, listOf(songId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isSuccess) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        ToastUtils3.show(this, response.msg ?: "点歌失败")
                    }
                }, { ToastUtils3.show(this, it.message ?: "点歌失败") }))
    }

    override fun onDestroy() {
        requests.dispose()
        super.onDestroy()
    }

    companion object {
        private const val ROOM_ID_KEY = "singer_hot_song_room_id"
        private const val SINGER_BID_KEY = "singer_hot_song_bid"
        private const val PAGE_SIZE = 50

        /** The hot songs of room roomId; bid narrows them to one singer's ("" for all). */
        fun createIntent(context: Context, roomId: String, bid: String): Intent =
                Intent(context, SingerHotSongActivity::class.java)
                        .putExtra(ROOM_ID_KEY, roomId)
                        .putExtra(SINGER_BID_KEY, bid)
    }
}
