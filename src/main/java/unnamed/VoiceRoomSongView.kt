package unnamed

interface VoiceRoomSongView : BaseView {
    fun showSongTitle(title: String)

    /**
     * songId is a String and id is an Int; keep the argument order when calling.
     */
    fun showSongDetail(songId: String, id: Int, songName: String, artist: String, album: String, duration: Int, coverUrl: String, hasLrc: Int)

    fun clearSongList()

    fun onSongPlayStart()

    fun onSongPlayEnd()

    fun showSongEmpty()

    fun setSongProgress(curTime: Int)

}
