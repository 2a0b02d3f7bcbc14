/*
 * Declares mic callbacks by index, with a user-based change that passes a userId and an Int.
 */
package unnamed

interface VoiceRoomMicCallback {
    fun onMicOn(index: Int)

    fun onMicStateChanged(index: Int, userId: String, width: String, height: Int)

    fun onMicUserChanged(userId: String, width: Int)

    fun onMicOff(index: Int)
}
