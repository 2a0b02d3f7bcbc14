package unnamed

interface VoiceRoomStatus {
    fun isHostOnline(): Boolean

    fun getSeatCount(): Int

    fun getAudienceCount(): Int

    fun getRoomLevel(): Int

    fun getRoomStatusCode(): Int

    /** 1 while a video of the user's plays, else 0; isLive reads it. */
    fun setLiveStatus(liveStatus: Int)

    val isLive: Boolean

    fun setSeatCount(seatCount: Int)

    fun setAudienceCount(count: Int)

    fun isOwner(): Boolean

    /**
     * The deprecation message directs callers to isRealHost() instead.
     */
    @Deprecated(message = "这个方法会有问题，请使用 isRealHost() 进行判断")
    fun isHost(): Boolean
}
