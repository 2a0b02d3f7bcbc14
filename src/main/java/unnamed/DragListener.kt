/*
 * Receives drag events; only onItemMoved must be implemented, and the other two default to doing
 * nothing.
 */
package unnamed

import android.support.v7.widget.RecyclerView

interface DragListener {

    fun onItemMoved(fromPosition: Int, toPosition: Int)

    fun onItemCleared(actionState: RecyclerView.ViewHolder?) {}

    fun onItemSelected(actionState: RecyclerView.ViewHolder?) {}
}
