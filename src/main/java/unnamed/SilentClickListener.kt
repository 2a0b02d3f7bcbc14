/*
 * Singleton click listener with an empty onClick, so clicks have no effect.
 */
package unnamed

import android.view.View

internal object SilentClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
