/*
 * Click handler that turns the other setting in AudioEffectSupport off, ignoring the view.
 */
package unnamed

import android.view.View

internal object DisableOtherOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AudioEffectSupport.setOtherEnabled(false)
    }
}
