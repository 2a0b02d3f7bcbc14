package unnamed

// The result of entering the voice room is ignored.
internal object TopOneVoiceRoomCallback : (Int?, Map<Any, Any?>) -> Unit {
    /**
     * Holds no view or Activity reference; both arguments are discarded unread.
     */
    override fun invoke(p1: Int?, map: Map<Any, Any?>) {
    }
}
