/*
 * Fetches a room's songs, filtered by name, and hands a chosen list of songs to the voice hall
 * business object. searchSongs always asks for page 1 with up to 50 entries. Whether songList is
 * empty decides which view call is made when offline, when loading starts and when the request
 * fails.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomSongListEntity
import com.privetix.skeleton.manager.NetworkManager

/**
 * p层
 */
class SongListPresenter : BasePresenter2<VoiceRoomSongListView>() {

    val mBusiness by lazy { VoiceHallBusiness.getInstance() }
    val pageSize = 50
    var pageIndex = 1
    var songList: MutableList<VoiceRoomSongListEntity> = arrayListOf()

    fun searchSongs(roomId: String, bid: String, songName: String) {

        if (!NetworkManager.getInstance().isNetworkConnected) {
            // Offline: setPlaying(true) when nothing is loaded yet, otherwise setPlaying(false).
            // No request is made.
            if (songList.isEmpty()) mView.setPlaying(true) else mView.setPlaying(false)
            return
        }
        pageIndex = 1
        if (songList.isEmpty()) mView.setRefreshing(true)
        val observable = mBusiness.getSongData(roomId, bid, songName, pageIndex, pageSize)
        val disposable = RxUtils.subscribe(observable, onError = {
            mView.setRefreshing(false)
            val errorCode = ResponseParser.getErrorCode(it)
            if (songList.isEmpty()) mView.showResult(true, errorCode, "") else mView.showResult(false, errorCode, it.message ?: "")
        }) {
            mView.setRefreshing(false)
            // The result replaces songList rather than extending it. An empty page calls
            // setLoadMoreEnabled(true) instead of showing songs.
            songList = it.list.toMutableList()
            if (songList.isEmpty()) {
                mView.setLoadMoreEnabled(true)
            } else {
                mView.showSongs(0, -1, songList)
            }
        }
        addDisposable(RxDisposable(disposable))
    }

    /**
     * The songList parameter shadows the property, so this call never reads or changes the loaded
     * songs.
     */
    fun addSongs(roomId: String, songList: MutableList<String>) {
        val disposable = RxUtils.subscribe(mBusiness.getRoomMembersResult(roomId, songList), onError = {
            if (ResponseParser.getErrorCode(it) == 0) {
                mView.showEmpty()
            } else mView.showMessage(it.message ?: "")
        }) {
            mView.showEmpty()
        }
        addDisposable(RxDisposable(disposable))
    }
}
