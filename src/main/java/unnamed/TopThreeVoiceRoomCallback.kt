package unnamed

// The result of entering the voice room is ignored.
internal object TopThreeVoiceRoomCallback : (Int?, Map<Any, Any?>) -> Unit {
    /**
     * Same no-op as the other rank callbacks; both arguments are discarded.
     */
    override fun invoke(p1: Int?, map: Map<Any, Any?>) {
    }
}
