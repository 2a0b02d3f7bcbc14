/*
 * Declares seat callbacks: one when all seats are cleared, and one each for a single seat updated
 * or removed by index.
 */
package unnamed

interface VoiceRoomSeatCallback {
    fun onSeatsCleared()

    fun onSeatUpdated(index: Int)

    fun onSeatRemoved(index: Int)
}
