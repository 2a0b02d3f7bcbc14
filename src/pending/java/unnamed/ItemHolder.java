/*
 * Holds a Context, a mutable list of ListItem objects and one int index. getItems returns the live
 * list, so changes made through it show up in the holder. getItem throws for a position outside
 * the list, and removeItem drops only the first equal item.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ItemHolder {
    private Context context;
    private List<ListItem> items;
    private int index;

    public ItemHolder(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public Context getContext() {
        return context;
    }

    public void addItem(ListItem item) {
        items.add(item);
    }

    public void removeItem(ListItem item) {
        items.remove(item);
    }

    public List<ListItem> getItems() {
        return items;
    }

    public ListItem getItem(int pos) {
        return items.get(pos);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
