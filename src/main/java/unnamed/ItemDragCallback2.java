/*
 * ItemTouchHelper callback that allows dragging in all four directions with no swiping, forwards
 * each move to the adapter's moveItem, and records the current action state.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * recyclerview拖动监听回调实现，监听拖动操作,具体调用dragAdapter的move方法
 */

public class ItemDragCallback2 extends ItemTouchHelper.Callback {
    private EditableAdapter adapter;
    private int dragState = 0;

    public ItemDragCallback2(EditableAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Kept for getDragState; ACTION_STATE_DRAG there means a drag is in progress.
        dragState = actionState;
    }

    /**
     * 移动的时候，对adapter中的数据进行移动
     *
     * @param recyclerView
     * @param source       移动的item
     * @param target       当前移动到的位置的item
     * @return
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Each time the dragged row passes over a target, its current and target adapter positions
        // go to moveItem.
        adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());

        // Returning false keeps the helper from calling onMoved; the adapter has already handled
        // the move.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder source, int direction) {

    }

    public int getDragState() {
        return this.dragState;
    }
}
