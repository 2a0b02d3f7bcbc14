/*
 * Click handler that turns the other setting in AudioEffectSupport on, ignoring the view.
 */
package unnamed

import android.view.View

internal object EnableOtherOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AudioEffectSupport.setOtherEnabled(true)
    }
}
