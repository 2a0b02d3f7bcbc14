/*
 * Callback for reporting a song action as an integer code plus a product string.
 */
package unnamed

interface SongActionListener {
    fun onSongAction(action: Int,
                     product: String)
}
