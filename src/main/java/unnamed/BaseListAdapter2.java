/*
 * Holds the items for a subclass that builds one View per position; the array constructor copies
 * into a growable ArrayList, and a null list counts as zero items.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseListAdapter2<T> {
    private List<T> items;

    public BaseListAdapter2(List<T> items) {
        this.items = items;
    }

    public BaseListAdapter2(T[] items) {
        this.items = new ArrayList<>(Arrays.asList(items));
    }

    public abstract View createView(int position);

    public T getItem(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }
}
