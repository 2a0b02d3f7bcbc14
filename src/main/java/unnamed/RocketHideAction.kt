/*
 * Callback that hides the rocket activity view on the provider's fragment and then calls its
 * closeRoom method.
 */
package unnamed

import android.view.View
import com.privetix.hunter.voicerecptionhall.R

// hide action
internal class RocketHideAction(private val provider: RocketViewProvider) : () -> Unit {
    override fun invoke() =
        hide()

    fun hide() {
        provider.fragment.findCachedViewById(R.id.voicehall_inc_rocket_activity).visibility = View.GONE
        provider.fragment.closeRoom()
    }
}
