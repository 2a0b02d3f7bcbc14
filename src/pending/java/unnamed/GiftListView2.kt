package unnamed

interface GiftListView2 : VoiceRoomView {
    fun setStateVisible(visible: Boolean)
    /**
     * Read-only property; implementers supply the value, and setStateVisible is the only setter
     * declared here.
     */
    val isStateActive: Boolean
}
