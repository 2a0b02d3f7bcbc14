/*
 * Callback given to the rocket status panel that plays the rocket shoot animation on the
 * provider's fragment. It makes the rocket_anim view visible and passes all seven arguments,
 * unchanged and in the same order, to that view's startShootAnim.
 */
package unnamed

import android.support.v4.app.FragmentManager
import android.view.View
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.view.widget.RocketShootAnimView

// rocket panel anim callback
internal class RocketShootAction(private val provider: RocketAnimProvider) : (Int, Int, String, Boolean,
                                                                                                                 FragmentManager, String, Int) -> Unit {
    override fun invoke(
            giftId: Int,
            sendMid: Int,
            giftFormat: String,
            hasLighted: Boolean,
            childFragmentManager: FragmentManager,
            rocketId: String,
            giftCount: Int
    ) {
        // The view is made visible before the animation starts, so it is on screen when
        // startShootAnim begins.
        val rocketAnim = provider.fragment.findCachedViewById(R.id.rocket_anim) as RocketShootAnimView
        rocketAnim.visibility = View.VISIBLE
        (provider.fragment.findCachedViewById(R.id.rocket_anim) as RocketShootAnimView).startShootAnim(giftId, sendMid, giftFormat, hasLighted, childFragmentManager, rocketId, giftCount)
    }
}
