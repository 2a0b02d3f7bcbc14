/*
 * Holds a RecyclerView adapter's data in two lists: allItems, the last set passed to setItems, and
 * visibleItems, the rows shown and counted.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于list 数据展示的Adapter
 * @param <VH>  ViewHolder data
 * @param <T> boundData
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> allItems= new ArrayList<>();
    protected List<T> visibleItems = new ArrayList<>();

    @Override
    public int getItemCount() {
        return visibleItems != null && visibleItems.size() > 0 ? visibleItems.size() : 0;
    }

    /**
     * 设置所有的数据源，一般显示的list会和source一样，除非展示部分数据
     * @param data
     */
    public void setItems(List<T> data) {
        // A null list is ignored; otherwise both lists receive copies of its elements and every
        // row is rebound.
        if (data != null) {
            this.visibleItems.clear();
            this.visibleItems.addAll(data);
            this.allItems.clear();
            this.allItems.addAll(data);
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        return visibleItems;
    }
}
