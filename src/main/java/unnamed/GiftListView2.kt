package unnamed

interface GiftListView2 : VoiceRoomView {
    fun setStateVisible(visible: Boolean)
    /**
     * Read-only; implementers supply the value, and setStateVisible is the only setter
     * declared here.
     */
    fun isStateActive(): Boolean

    fun setLoading(visible: Boolean)
}
