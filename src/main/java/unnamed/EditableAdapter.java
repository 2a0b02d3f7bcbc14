package unnamed;

/**
 * Editing operations on the shown list. restore returns it to the last full data set.
 */
public interface EditableAdapter<T> {
    /**
     * 将数据恢复到原数据
     */
    void restore();
    /**
     * 移除item
     * @param index
     */
    void removeItem(int index);

    /**
     * 插入数据到指定位置
     * @param index
     * @param data
     */
    void insertItem(int index,T data);

    /**
     * 移动item
     * @param fromPosition 从哪里移动
     * @param toPosition 跳到哪个位置
     */
    void moveItem(int fromPosition,int toPosition);
}
