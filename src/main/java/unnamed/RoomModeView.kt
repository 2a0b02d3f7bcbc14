/*
 * Extends VoiceRoomToggleView with two room-mode callbacks, the second also passing an Int mode.
 */
package unnamed

interface RoomModeView : VoiceRoomToggleView {
    fun setRoomModeEnabled(enabled: Boolean)

    fun updateRoomMode(enabled: Boolean, mode: Int)
}
