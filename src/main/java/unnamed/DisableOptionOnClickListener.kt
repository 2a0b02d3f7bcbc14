/*
 * Click handler that turns the option setting in AudioEffectSupport off, ignoring the view.
 */
package unnamed

import android.view.View

internal object DisableOptionOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AudioEffectSupport.setOptionEnabled(false)
    }
}
