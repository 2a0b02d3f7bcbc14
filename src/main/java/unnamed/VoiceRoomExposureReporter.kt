package unnamed

interface VoiceRoomExposureReporter {
    /**
     * Reports that a voice room (houseId, hosted by bid) was shown at position in a list; adId is
     * the operating slot it came from. actLocation defaults to -1.
     */
    fun reportExposure(adId: Int, houseId: String, bid: String, position: Int, actLocation: Int = -1)
}
