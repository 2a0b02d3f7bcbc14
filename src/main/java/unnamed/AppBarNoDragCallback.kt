/*
 * Drag callback that refuses every drag, so touch never drags the app bar.
 */
package unnamed

import android.support.design.widget.AppBarLayout

class AppBarNoDragCallback : AppBarLayout.Behavior.DragCallback() {

    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return false
    }
}
