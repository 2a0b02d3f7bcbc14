/*
 * View contract for a paged ordered-song list with loading, empty and more-pages states, a count,
 * a toast and an adapter accessor.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomOrderedSongDataEntity

interface VoiceRoomSongListView3 : BaseView {
    fun showOrderedSongs(list: List<VoiceRoomOrderedSongDataEntity>)

    /**
     * May return null, so check before use.
     */
    fun getSongAdapter(): VoiceRoomView?

    fun setSongLoading(loading: Boolean)

    fun updateSongCount(hasMore: Boolean, i: Int)

    fun clearOrderedSongs()

    fun showToast(message: String)

    fun setSongEmpty(empty: Boolean)

    fun setSongMore(hasMore: Boolean)

}
