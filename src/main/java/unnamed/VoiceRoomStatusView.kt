package unnamed

interface VoiceRoomStatusView : BaseView {
    /**
     * text is nullable; implementations must handle null.
     */
    fun showStatusText(text: String?)
    fun setStatusFlags(usage: Int, clickable: Boolean, visible: Boolean)
}
