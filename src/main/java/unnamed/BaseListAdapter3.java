/*
 * Generic BaseAdapter over a list of items, with helpers to read and change them. Most methods
 * throw IllegalStateException when called off the main looper; getCount, getItemCount and
 * getItemId skip that check. No mutator calls notifyDataSetChanged, so callers must call it after
 * changing items.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter3<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;

    private LayoutInflater inflater;

    public BaseListAdapter3(Context context) {
        this(context, null);
    }

    public BaseListAdapter3(Context context, List<T> items) {
        this.context = context;
        // A passed list is used directly, not copied, so the caller's list and the adapter see
        // each other's changes; null gets a new ArrayList.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    protected final LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }

    protected Context getContext() {
        return context;
    }

    protected Resources getResources2() {
        return getContext().getResources();
    }

    protected final void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(
                    getClass().getName() + " method must run on main Thread!");
        }
    }

    public T getItemAt(int index) {
        checkMainThread();
        // An out-of-range index gives null instead of throwing, unlike getItem.
        return 0 <= index && index < items.size() ? items.get(index) : null;
    }

    public void setItems(List<T> items) {
        checkMainThread();
        // Clearing and refilling keeps the same list object; passing the list from getItems leaves
        // it empty, because it is cleared before addAll.
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
    }

    public void insertItem(int index, T item) {
        // A null item is ignored without a thread check; index must be between 0 and size or
        // List.add throws.
        if (item != null) {
            checkMainThread();
            items.add(index, item);
        }
    }

    public void addItem(T item) {
        if (item != null) {
            checkMainThread();
            items.add(item);
        }
    }

    public void addItems(List<T> items) {
        if (items != null && items.size() > 0) {
            checkMainThread();
            this.items.addAll(items);
        }
    }

    public void clearItems() {
        checkMainThread();
        this.items.clear();
    }

    public T removeItemAt(int index) {
        T result;
        // An out-of-range index returns null without the thread check.
        if (0 <= index && index < items.size()) {
            checkMainThread();
            result = items.remove(index);
        } else {
            result = null;
        }
        return result;
    }

    public boolean removeItem(T item) {
        checkMainThread();
        return items.remove(item);
    }

    public boolean removeItems(Collection<T> collection) {
        checkMainThread();
        return items.removeAll(collection);
    }

    public List<T> getItems() {
        checkMainThread();
        // This is the live backing list, so changes made through it skip the thread check.
        return items;
    }

    public T[] toArray(T[] array) {
        checkMainThread();
        return items.toArray(array);
    }

    @Override
    public void notifyDataSetChanged() {
        checkMainThread();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public final int getItemCount(){
        return items.size();
    }

    @Override
    public T getItem(int position) {
        checkMainThread();
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift on inserts and removals.
        return position;
    }
}
