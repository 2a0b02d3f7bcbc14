package unnamed

// rocket panel provider
internal class RocketViewProvider(val fragment: BaseVoiceRoomFragment) : () -> VoiceRoomRocketStatusFragment {
    /**
     * Each call builds a new panel that hides through this provider's fragment.
     */
    fun buildRocketPanel() =
        VoiceRoomRocketStatusFragment.newInstance(RocketHideAction(this))

    override fun invoke() =
        buildRocketPanel()
}
