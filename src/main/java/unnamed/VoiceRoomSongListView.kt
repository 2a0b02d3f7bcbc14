/*
 * View contract for a room's song list. It receives paged songs together with their page index and
 * size, plus loading, refresh, load-more, empty and playing states, and operation results with an
 * error code and message.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomSongListEntity

/**
 *  包厢 点歌列表
 **/

interface VoiceRoomSongListView : BaseView {
    fun showLoading()

    fun showSongs(pageIndex: Int, pageSize: Int, data: List<VoiceRoomSongListEntity>)

    fun showMessage(message: String)

    fun setRefreshing(show: Boolean)

    fun showResult(success: Boolean, errCode: Int, msg: String)

    fun showEmpty()
    fun setLoadMoreEnabled(enable: Boolean)

    fun setPlaying(show: Boolean)
}
