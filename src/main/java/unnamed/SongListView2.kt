/*
 * Display contract for a paged song list with loading, enable, title, state and empty hooks. Its
 * companion holds a constant key string.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomSongListEntity

interface SongListView2 : BaseView {
    fun showSongs(page:Int,status:Int,list:List<VoiceRoomSongListEntity>)
    fun setSongEnabled(enabled:Boolean)
    fun setSongLoading(enabled:Boolean)
    fun clearSongs()
    fun setSongVisible(visible:Boolean)
    fun setSongState(refresh:Boolean,status:Int,text:String)
    fun showSongEmpty()
    fun setSongTitle(text:String)
    companion object Companion {
        // A compile-time constant, reachable as SongListView2.songListDataKey without an instance.
        const val songListDataKey = "song_list_data"
    }
}
