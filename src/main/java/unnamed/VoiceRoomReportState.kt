package unnamed

/**
 * Where the last voice room was entered from, for the enter report: the ad id and the list
 * position (defaults 0 and 7, as VoiceRoomPageManager's enter calls use). VoiceRoomPageManager
 * sets them before it starts the room page, which gets the same values in its intent extras.
 * Written from its callers; reached as SkeletonDI.appCmp().voiceRoomModule.reportState.
 */
class VoiceRoomReportState private constructor() {

    @Volatile
    private var position: Int = 7

    @Volatile
    private var adId: Int = 0

    fun getReportPosition(): Int = position

    fun getReportAdId(): Int = adId

    fun setReportPosition(position: Int) {
        this.position = position
    }

    fun setReportAdId(adId: Int) {
        this.adId = adId
    }

    companion object {
        @JvmStatic
        val instance: VoiceRoomReportState by lazy { VoiceRoomReportState() }
    }
}
