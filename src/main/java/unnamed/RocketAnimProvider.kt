/*
 * Builds a new RocketStatusFragment on each invocation, wiring in shoot and hide-with-advert
 * callbacks that act on this provider's fragment.
 */
package unnamed

// rocket anim panel provider
internal class RocketAnimProvider(val fragment: BaseVoiceRoomFragment) : () -> RocketStatusFragment {



    fun buildRocketAnimRunner() =
        RocketStatusFragment.newInstance(
            RocketShootAction(this), RocketHideWithAdvAction(this)
        )

    override fun invoke() =
        buildRocketAnimRunner()
}
