/*
 * Routes vertical drag gestures from an ItemTouchHelper to one of two receivers: the DragListener
 * set through setListener, or else the DragCallback adapter. Each hook checks the listener first,
 * so setting one sends every move, selection and clear event away from the adapter. Swiping is
 * turned off and onSwiped does nothing. Long-press dragging starts on its own only when no
 * listener is set and the adapter allows it.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

class ItemDragCallback : ItemTouchHelper.Callback {

    /**
     * Must be assigned before any hook runs without a listener, because each fallback path reads
     * it and a lateinit read before assignment throws.
     */
    lateinit var adapter: DragCallback

    /** Set (setListener) instead of adapter by lists whose adapter moves its own items. */
    private var listener: DragListener? = null


    constructor(adapter: DragCallback) : super()  {
        this.adapter = adapter
    }

    constructor() : super()

    fun setListener(listener: DragListener) {
        this.listener = listener
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }


    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val dragListener = listener
        if (dragListener != null) {
            dragListener.onItemMoved(viewHolder.adapterPosition, target.adapterPosition)
        } else {
            adapter.onItemMove(viewHolder, target)
        }
        // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the
        // dragged holder against new targets.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun isLongPressDragEnabled(): Boolean {
        // The && short-circuits, so the adapter is not read here while a listener is set.
        return listener == null && adapter.isDragEnabled()
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // The idle state comes with a null holder when a drag ends; only the start is forwarded
        // here, and the end arrives through clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            val dragListener = listener
            if (dragListener != null) dragListener.onItemSelected(viewHolder) else adapter.onDragStart(viewHolder)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // While RecyclerView is computing a layout the end-of-drag event is dropped, not deferred,
        // so no receiver is called mid-layout.
        if (!recyclerView.isComputingLayout) {
            val dragListener = listener
            if (dragListener != null) dragListener.onItemCleared(viewHolder) else adapter.onDragEnd(viewHolder)
        }
    }
}
