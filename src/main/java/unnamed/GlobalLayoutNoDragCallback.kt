/*
 * Drag callback that always denies dragging; used once the app bar has finished layout.
 */
package unnamed

import android.support.design.widget.AppBarLayout

class GlobalLayoutNoDragCallback : AppBarLayout.Behavior.DragCallback() {

    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return false
    }
}
