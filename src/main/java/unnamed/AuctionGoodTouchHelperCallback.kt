/*
 * Lets a RecyclerView reorder rows by vertical drag only. ItemTouchHelper reads the movement flags
 * and reports each move to the listener. A long press starts a drag only after
 * setLongPressDragEnabled(true) has been called.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

/**
 * The type Auction good touch helper callback.
 */
class AuctionGoodTouchHelperCallback(private val listener: OnItemMoveListener) :
        ItemTouchHelper.Callback() {
    /**
     * 用于监听拖拽事件变化
     */
    interface OnItemMoveListener {
        fun onItemMove(fromPosition: Int, toPosition: Int)
    }

    /**
     * Starts false, so a long press does nothing until the owner turns dragging on.
     */
    private var longPressDragEnabled: Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder): Int {
        //允许上下拖动
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition
        listener.onItemMove(fromPosition, toPosition)
        // Returning true tells ItemTouchHelper the move was accepted, so the listener must reorder
        // its own data to match.
        return true
    }

    /**
     * The swipe flags are 0, so ItemTouchHelper never starts a swipe.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun isLongPressDragEnabled(): Boolean {
        return longPressDragEnabled
    }

    fun setLongPressDragEnabled(enabled: Boolean) {
        longPressDragEnabled = enabled
    }
}
