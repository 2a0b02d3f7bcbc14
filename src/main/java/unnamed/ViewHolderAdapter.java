/*
 * List adapter base that binds each item of a shared list to a row inflated from one layout.
 * getView gets a reused or new ViewHolderHelper for the row and calls convert, then
 * convertWithPosition, with the item. It returns the helper's row view.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ViewHolderAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Held by reference, so changes made to this list elsewhere show up in getCount and getItem.
     */
    protected List<T> items;
    protected final int layoutId;

    public ViewHolderAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.layoutId = layoutId;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow items that move.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolderHelper holder = obtainHolder(position, convertView, parent);
        convert(holder, getItem(position));
        convertWithPosition(holder, getItem(position), position);

        return holder.getConvertView();
    }


    /**
     * Optional hook run after convert for binding that needs the position; empty by default.
     */
    public  void convertWithPosition(ViewHolderHelper holderHelper, T t, int position) {


    }

    public abstract void convert(ViewHolderHelper holderHelper, T t);

    private ViewHolderHelper obtainHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolderHelper.get(context, convertView, parent, layoutId, position);
    }


    protected boolean isNullOrEmpty(String str) {
        return str == null || TextUtils.isEmpty(str);
    }
}
