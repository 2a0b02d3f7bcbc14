package unnamed

interface VoiceRoomStatusView : BaseView {
    /**
     * message is nullable; implementations must handle null.
     */
    fun showSettingError(message: String?)
    fun onSettingSaved(times: Int, resetInEnterRoom: Boolean, confirmEnabled: Boolean)
}
