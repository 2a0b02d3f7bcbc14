/*
 * Click handler that turns the flag setting in AudioEffectSupport off, ignoring the view.
 */
package unnamed

import android.view.View

internal object DisableFlagOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AudioEffectSupport.setFlagEnabled(false)
    }
}
