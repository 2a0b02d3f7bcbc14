/*
 * Click handler that turns the option setting in AudioEffectSupport on, ignoring the view.
 */
package unnamed

import android.view.View

internal object EnableOptionOnClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AudioEffectSupport.setOptionEnabled(true)
    }
}
