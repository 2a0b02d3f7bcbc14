/*
 * A click listener whose handler ignores every click.
 */
package unnamed

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
