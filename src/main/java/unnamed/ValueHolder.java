/*
 * Pairs an item with an integer index through plain getters and setters. Until set, the index is 0
 * and the item is null.
 */
package unnamed;

/**
 * 对指定Index下的项目引用
 */
public class ValueHolder<T> {
    private int index;
    private T item;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }

}
