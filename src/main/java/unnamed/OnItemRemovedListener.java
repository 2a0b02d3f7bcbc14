package unnamed;

/**
 * Called before the item leaves the list, with the index it had then.
 */
public interface OnItemRemovedListener<T> {
    /**
     * item移除的时候的回调函数
     * @param index
     */
    void onItemRemoved(int index,T item);
}
