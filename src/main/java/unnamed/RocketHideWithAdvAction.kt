/*
 * Callback that hides the rocket activity view, calls closeRoom on the fragment, and then makes
 * the advert image visible. Its steps match RocketHideAction's except for that last one.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import com.privetix.hunter.voicerecptionhall.R

//隐藏火箭活动并展示广告位
internal class RocketHideWithAdvAction(private val provider: RocketAnimProvider) : () -> Unit {
    override fun invoke() =
        hideRocketShowAdv()

    fun hideRocketShowAdv() {
        provider.fragment.findCachedViewById(R.id.voicehall_inc_rocket_activity).visibility = View.GONE
        provider.fragment.closeRoom()
        (provider.fragment.findCachedViewById(R.id.iv_adv_pos) as ImageView).visibility = View.VISIBLE
    }

}
