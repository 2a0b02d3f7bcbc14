package unnamed

// The result of entering the voice room is ignored.
internal object TopTwoVoiceRoomCallback : (Int?, Map<Any, Any?>) -> Unit {
    /**
     * Same no-op as the first-place callback; both arguments are discarded.
     */
    override fun invoke(p1: Int?, map: Map<Any, Any?>) {
    }
}
