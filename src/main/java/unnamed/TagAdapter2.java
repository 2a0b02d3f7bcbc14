/*
 * Base adapter that supplies items and their views to a FlowLayout. Subclasses create each tag
 * view and may override selectability and the selection hooks, which by default only log. It holds
 * one data-change listener, called by notifyDataChanged. A deprecated set of selected positions is
 * also kept, and replacing it fires that listener too.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.privetix.ui.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 针对不同的标签，进行处理
 */
public abstract class TagAdapter2<T> {
    /**
     * The list constructor keeps the caller's list by reference, so later changes to it show
     * through getCount and getItem.
     */
    private List<T> items;

    // 选中的 pos
    @Deprecated
    private HashSet<Integer> selectedPositions = new HashSet<>();

    public interface OnDataChangedListener {
        void onDataChanged();
    }
    private OnDataChangedListener listener;

    public TagAdapter2(List<T> items) {
        this.items = items;
    }

    @Deprecated
    public TagAdapter2(T[] items) {
        // Copies the array into a new ArrayList, so changes to the adapter's list do not write
        // through to the array.
        this.items = new ArrayList<>(Arrays.asList(items));
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    @Deprecated
    public void setSelectedPositions(int... positions) {
        Set<Integer> set = new HashSet<>();
        // Duplicates collapse in the set, so positions 2, 2, 5 give {2, 5}.
        for (int position : positions) {
            set.add(position);
        }
        setSelectedSet(set);
    }

    @Deprecated
    public void setSelectedSet(Set<Integer> selectedPositions) {
        // Replaces the selection rather than merging into it, and a null set clears every
        // selection.
        this.selectedPositions.clear();
        if (selectedPositions != null) {
            this.selectedPositions.addAll(selectedPositions);
        }
        notifyDataChanged();
    }

    @Deprecated
    public HashSet<Integer> getSelectedSet() {
        // Returns the live set, so a caller's edits change the selection without firing the
        // listener.
        return selectedPositions;
    }

    /**
     * 返回数据量大小
     */
    public int getCount() {
        // A null list counts as empty here.
        return items == null ? 0 : items.size();
    }

    /**
     * 通知数据有修改！
     */
    public void notifyDataChanged() {
        if(listener != null){
            listener.onDataChanged();
        }
    }

    /**
     * 通过位置获得数据
     */
    public T getItem(int position) {
        // Positions must run from 0 to getCount() minus 1, because List.get checks the bounds and
        // throws outside them.
        return items.get(position);
    }

    /**
     * 返回标签对应的view
     */
    public abstract View createView(FlowLayout parent, int position, T t);

    /**
     * 某标签被选中
     */
    public void onItemSelected(int postion, View view) {
        Log.d("devuser", "onSelected " + postion);
    }

    /**
     * 某标签取消选中
     */
    public void onItemUnselected(int postion, View view) {
        Log.d("devuser", "unSelected " + postion);
    }

    /**
     * 该标签是否可以被选中，默认false
     */
    public boolean isSelectable(int postion, T t) {
        return false;
    }
}
