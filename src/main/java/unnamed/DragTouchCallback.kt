/*
 * Sets up ItemTouchHelper for drag-only reordering in all four directions, with swiping and
 * long-press start both turned off. Each move sends the source and target adapter positions to the
 * registered ItemMoveListener. A picked-up item is faded and enlarged, and clearView undoes this
 * once it is released.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

class DragTouchCallback : ItemTouchHelper.Callback() {

    private var callback: ItemMoveListener? = null

    fun setCallback(callback: ItemMoveListener) {
        this.callback = callback
    }

    //设置滑动类型标记：可以上下左右拖动
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        // Swipe flags are 0, so this callback only drags and never swipes.
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0)
    }

    //当用户拖动某个条目时调用，回调onItemMove()
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // If no listener is set, the move is dropped, but true is still returned, which tells
        // ItemTouchHelper the move was accepted.
        callback?.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    /**
     * With long-press start off, a drag has to be started from code, for example through
     * ItemTouchHelper.startDrag.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    //侧滑事件发生时调用
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    //该方法会在拖动或者滑动结束并且已经松开手的时候调用。
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Restores the exact alpha and scale values that onSelectedChanged set when the drag
        // began.
        viewHolder.itemView.alpha = 1.0f
        viewHolder.itemView.scaleX = 1.0f
        viewHolder.itemView.scaleY = 1.0f
        super.clearView(recyclerView, viewHolder)
    }

    //选中时改变item的透明度和缩放
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            //非空闲状态时设置透明度并放大
            viewHolder?.itemView?.alpha = 0.8f
            viewHolder?.itemView?.scaleX = 1.1f
            viewHolder?.itemView?.scaleY = 1.1f
        }
        super.onSelectedChanged(viewHolder, actionState)
    }
}
