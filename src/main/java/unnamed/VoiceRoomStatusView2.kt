/*
 * Loading-view contract that adds load start, load end and an enable switch.
 */
package unnamed

interface VoiceRoomStatusView2 : BaseLoadingView {
    fun onLoadStart()

    fun setLoadEnabled(enabled: Boolean)

    fun onLoadEnd()

}
