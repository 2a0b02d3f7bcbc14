/*
 * Shared singleton click listener whose onClick ignores every click.
 */
package unnamed

import android.view.View

internal object PassiveClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // 什么都不做
    }
}
