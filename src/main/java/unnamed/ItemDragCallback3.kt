/*
 * ItemTouchHelper callback for dragging only: items may move in all four directions but are never
 * swiped. Long-press drag is off, so a drag has to be started through the helper's startDrag. Each
 * move, pick-up and release is forwarded to the DragListener, which owns any reordering of the
 * data.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

open class ItemDragCallback3 : ItemTouchHelper.Callback() {

    private var listener: DragListener? = null

    fun setListener(callback: DragListener) {
        this.listener = callback
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returns true whatever the listener does, so the helper treats every move as accepted.
        val fromPositon = viewHolder.adapterPosition
        val toPosition = target.adapterPosition
        listener?.onItemMoved(fromPositon, toPosition)
        return true
    }

    /**
     * Intentionally empty, since swiping is disabled below and this is never reached through a
     * swipe.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun onSelectedChanged(actionState: RecyclerView.ViewHolder?, actionState2: Int) {
        // Only non-idle states, such as the start of a drag, reach onItemSelected; the release is
        // reported through clearView instead.
        if (ItemTouchHelper.ACTION_STATE_IDLE != actionState2) {
            listener?.onItemSelected(actionState)
        }
        super.onSelectedChanged(actionState, actionState2)
    }


    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        listener?.onItemCleared(viewHolder)
        super.clearView(recyclerView, viewHolder)
    }



    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }
}
