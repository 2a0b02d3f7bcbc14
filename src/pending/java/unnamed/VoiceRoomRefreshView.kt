package unnamed

/**
 * This builds on BaseLoadingView, not BaseView, and adds refresh toggling and a start callback.
 */
interface VoiceRoomRefreshView : BaseLoadingView {
    fun setRefreshEnabled(enabled: Boolean)

    fun onRefreshStart()

}
