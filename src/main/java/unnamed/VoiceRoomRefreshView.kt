package unnamed

/**
 * This builds on BaseLoadingView, not BaseView, and adds refresh toggling and a start callback.
 */
interface VoiceRoomRefreshView : BaseLoadingView {
    fun setRefreshEnabled(enabled: Boolean)

    fun onRefreshStart()

    /** Closes the line-up dialog (a DialogFragment's own dismiss). */
    fun dismiss()

}
