/*
 * Contract for reordering rows by dragging: it checks whether dragging is enabled, then gets
 * start, move and end notifications.
 */
package unnamed

import android.support.v7.widget.RecyclerView

interface DragCallback {
    fun isDragEnabled(): Boolean
    fun onDragStart(holder: RecyclerView.ViewHolder?)
    fun onItemMove(srcHolder: RecyclerView.ViewHolder?, targetHolder: RecyclerView.ViewHolder?)
    fun onDragEnd(holder: RecyclerView.ViewHolder?)
}
