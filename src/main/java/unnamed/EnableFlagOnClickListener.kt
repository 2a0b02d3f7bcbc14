/*
 * Click handler that turns the flag setting in AudioEffectSupport on, ignoring the view.
 */
package unnamed

import android.view.View

internal object EnableFlagOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AudioEffectSupport.setFlagEnabled(true)
    }
}
