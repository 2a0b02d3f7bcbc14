/*
 * Click listener whose onClick does nothing, so clicks are ignored.
 */
package unnamed

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
