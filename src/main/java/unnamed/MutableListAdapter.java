/*
 * Implements the EditableAdapter edits on visibleItems, each bounds-checked and followed by the
 * matching RecyclerView notification; allItems is left untouched so restore can copy it back.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * 提供针对data的编辑能力的基本抽象Adapter实现
 */
public abstract class MutableListAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseListAdapter<T, VH> implements EditableAdapter<T>{
    private OnItemRemovedListener<T> removalListener;

    /**
     * The element is removed by index, so the item at fromPosition is the one moved even with
     * duplicates. An out-of-range toPosition throws from add.
     */
    private void moveData(int fromPosition, int toPosition){
        if (fromPosition >= 0 && fromPosition <= visibleItems.size() - 1){
            T data = visibleItems.get(fromPosition);
            visibleItems.remove(fromPosition);
            visibleItems.add(toPosition,data);
        }
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Equal positions do nothing; otherwise the list change precedes notifyItemMoved.
        if (fromPosition != toPosition){
            moveData(fromPosition,toPosition);
            notifyItemMoved(fromPosition,toPosition);

        }
    }

    @Override
    public synchronized void removeItem(int position) {
        if (position >= 0 && position < visibleItems.size()){
            if (removalListener != null){
                // The listener sees the index and item before they leave the list.
                removalListener.onItemRemoved(position,visibleItems.get(position));
            }
            visibleItems.remove(position);
            // A full rebind follows the removal notice, so rows after the index rebind with their
            // new positions.
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public synchronized void insertItem(int positon, T data) {
        // An index equal to the size appends; later rows are rebound so their positions refresh.
        if (positon >= 0 && positon <= visibleItems.size()){
            visibleItems.add(positon,data);
            notifyItemInserted(positon);
            notifyItemRangeChanged(positon,visibleItems.size() - positon);
        }
    }

    @Override
    public void restore() {
        // Only resets the list; no notification is sent here.
        visibleItems.clear();
        visibleItems.addAll(allItems);
    }

    /**
     * setListener
     * @param listener
     */
    public void setRemovalListener(OnItemRemovedListener<T> listener){
        this.removalListener = listener;
    }
}
