/*
 * Loads a room's songs for a song list view in pages of 30 and submits a chosen batch of song ids
 * back to the room. It keeps the merged list, the ordered-song ids and a first-letter index as
 * shared state. loadSongList starts again at page 1 and replaces the list, while loadMoreSongs
 * moves pageNo forward and appends. When offline or on error, loadMoreSongs moves pageNo back so
 * the same page is asked for next time. After each non-empty load, the whole list is re-sorted by
 * the pinyin of the song names, and initials is rebuilt entry by entry to match. Each subscription
 * is registered through addDisposable.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomSongDataEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomSongListEntity
import com.privetix.skeleton.manager.NetworkManager
import java.util.Locale

class SongQueuePresenter : BasePresenter2<VoiceRoomSongListView2>() {
    private val businessLazy = lazy { VoiceRoomService.getInstance() }
    /**
     * Set only by loadSongList, so appended pages reuse the first response's total and queue
     * position.
     */
    var totalCount = 0
    var queuePosition = 0
    val pageSize = 30
    var pageNo = 1
    var songList: MutableList<VoiceRoomSongListEntity> = mutableListOf()
    /**
     * Ids are collected in response order before sorting, so positions here do not follow
     * songList.
     */
    var songIds: MutableList<String> = mutableListOf()
    /**
     * After each load, the entry at index i is the uppercase first pinyin letter of songList[i].
     */
    var initials: MutableList<String> = mutableListOf()

    fun loadSongList(roomId: String, bid: String, songName: String) {
        val networkManager = NetworkManager.getInstance().isNetworkConnected()
        if (!networkManager) {
            // When offline, the flag is true if nothing has loaded yet and false if songs are
            // already shown.
            if (songList.isEmpty()) {
                view.setSongEnabled(true)
            } else {
                view.setSongEnabled(false)
            }
            return
        }
        pageNo = 1
        // The loading indicator appears only when the list is empty.
        if (songList.isEmpty()) {
            view.setSongVisible(true)
        }
        //调取接口
        val observable = business.getSongData(roomId, bid, songName, pageNo, pageSize)
        val disposable = RxUtils.subscribe(observable, onError = {
            view.setSongVisible(false)
            val errorCode = ResponseParser.getErrorCode(it)
            if (songList.isEmpty()) {
                // With no songs shown, only the error code is passed; otherwise the throwable's
                // message goes along too.
                view.setSongState(true, errorCode, "")
            } else {
                val message = it.message
                view.setSongState(false, errorCode, message?:"")
            }
        }, onNext = { songData: VoiceRoomSongDataEntity ->
            view.setSongVisible(false)
            totalCount = songData.total
            queuePosition = songData.songQueuePosition
            songList = songData.list.toMutableList()
            if (songList.isEmpty()) {
                view.setSongLoading(true)
            } else {
                // The previous ids are replaced, matching the replaced list.
                songIds = ArrayList<String>()
                for (entity in songList) {
                    // Entries with no ordered song add no id. An ordered song with a null songId
                    // adds an empty string.
                    if (entity.voiceRoomOrderedSong != null) {
                        val songId = entity.voiceRoomOrderedSong?.songId ?: ""
                        songIds.add(songId)
                    }
                }
                //按歌名拼音排序
                songList.sortWith(Comparator<VoiceRoomSongListEntity?> { o1, o2 ->
                    val s1 = PinyinHelper.getInstance().toPinyin(o1?.voiceRoomSong?.songName ?: "")
                    val s2 = PinyinHelper.getInstance().toPinyin(o2?.voiceRoomSong?.songName ?: "")
                    // Plain String comparison of the pinyin strings: a song whose pinyin compares
                    // greater returns 1 and sorts later.
                    if (s1 > s2) 1 else if (s1 == s2) 0 else -1
                })
                initials.clear()
                for (entity in songList) {
                    val s = PinyinHelper.getInstance().toPinyin(entity.voiceRoomSong.songName)
                    // Requires non-empty pinyin, since substring(0, 1) throws on an empty string.
                    val substring = s.substring(0, 1)
                    // For example, pinyin beginning with "z" adds "Z".
                    initials.add(substring.uppercase(Locale.getDefault()))
                }
                view.showSongs(totalCount,queuePosition,songList)
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

    fun loadMoreSongs(roomId: String, bid: String, songName: String){
        // Moves forward before the request, for example from 1 to 2.
        pageNo++
        if (!NetworkManager.getInstance().isNetworkConnected()) {
            if (songList.isEmpty()) {
                view.setSongEnabled(true)
            } else {
                view.setSongEnabled(false)
            }
            // Moves back so the next call asks for the same page again.
            pageNo--
            return
        }
        val observable = business.getSongData(roomId, bid, songName, pageNo, pageSize)
        // On error, pageNo is moved back before the view is updated, so the failed page is retried
        // next time.
        val disposable = RxUtils.subscribe(observable, onError = {
            val errorCode = ResponseParser.getErrorCode(it)
            pageNo--
            if (songList.isEmpty()) {
                view.setSongState(true, errorCode, "")
            } else {
                val message = it.message
                view.setSongState(false, errorCode, message?: "")
            }

        }, onNext = { songData ->
            if (!songData.list.isEmpty()) {
                // New songs are added and then the whole merged list is re-sorted, so they mix in
                // with the earlier songs.
                songList.addAll(songData.list)
                val ids = ArrayList<String>()
                for (entity in songData.list) {
                    if (entity.voiceRoomOrderedSong != null) {
                        val songId = entity.voiceRoomOrderedSong?.songId ?: ""
                        ids.add(songId)
                    }
                }
                songIds.addAll(ids)
                //按歌名拼音排序
                songList.sortWith(Comparator<VoiceRoomSongListEntity?> { o1, o2 ->
                    val s1 = PinyinHelper.getInstance().toPinyin(o1?.voiceRoomSong?.songName ?: "")
                    val s2 = PinyinHelper.getInstance().toPinyin(o2?.voiceRoomSong?.songName ?: "")
                    if (s1 > s2) 1 else if (s1 == s2) 0 else -1
                })
                initials.clear()
                for (entity in songList) {
                    val s = PinyinHelper.getInstance().toPinyin(entity.voiceRoomSong.songName)
                    val substring = s.substring(0, 1)
                    initials.add(substring.uppercase(Locale.getDefault()))
                }
                view.showSongs(totalCount,queuePosition,songList)
            }else{
                view.showSongEmpty()
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * The songList parameter hides the field; only this given id list is sent.
     */
    fun submitSongs(roomId: String, songList: List<String>){
        val observable = business.batchUpdateRoom(roomId, songList)
        val disposable = RxUtils.subscribe(observable, onError = {
            if (ResponseParser.isTimeout(it)) {
                view.setSongTitle("网络异常，连接超时，请重试")
            } else {
                val msg = it.message
                view.setSongTitle(msg ?: "")
            }
        }, onNext = { response: ApiResponse<String> ->
            if (response.code != -1) {
                view.clearSongs()
            } else {
                val msg = response.msg
                view.setSongTitle(msg)
            }
        })
        addDisposable(DisposableWrapper(disposable))
    }

    /**
     * Public getter that reads the lazy value, so the service instance is fetched once.
     */
    val business: VoiceRoomService
        get() = businessLazy.value
}
