package unnamed

interface VoiceRoomExposureReporter {
    /**
     * subType defaults to -1. roomSid is an Int and offset a String here.
     */
    fun reportVoiceRoomExposureEvent(roomSid: Int, offset: String, tag: String, limit: Int, subType: Int = -1)
}
