package unnamed

/**
 * Initializer for the lazy delegate; each invoke returns VoiceRoomService.getInstance(), the voice
 * room API the edit info presenter calls.
 */
class RoomEditRequestFactory : () -> IVoiceRoomApiService {
    override fun invoke() = getHttpRequest()
    private fun getHttpRequest() = VoiceRoomService.getInstance()
}
