/*
 * Builds a new RocketChargeStatusFragment on each invocation, with a hide callback that acts on
 * this provider's fragment.
 */
package unnamed

// rocket panel provider
internal class RocketViewProvider(val fragment: BaseVoiceRoomFragment) : () -> RocketChargeStatusFragment {
    fun buildRocketPanel() =
        RocketChargeStatusFragment.newInstance(RocketHideAction(this))

    override fun invoke() =
        buildRocketPanel()
}
