package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.text.ParseException;
import java.util.List;

/**
 * Recycler adapter whose rows are drawn by {@link ItemViewDelegate}s: each item takes the first
 * delegate (in the order added) that claims it.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private static final String TAG = "MultiItemTypeAdapter";

    protected Context mContext;
    protected List<T> dataList;
    private final SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<>();
    protected OnItemClickListener mOnItemClickListener;
    private ItemClickCallback<T> itemClickCallback;

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public interface ItemClickCallback<T> {
        void onItemClick(ViewHolder holder, int position, T item);
    }

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        dataList = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        int viewType = delegates.size();
        while (delegates.get(viewType) != null) {
            viewType++;
        }
        delegates.put(viewType, delegate);
        return this;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(int viewType, ItemViewDelegate<T> delegate) {
        if (delegates.get(viewType) != null) {
            throw new IllegalArgumentException("An ItemViewDelegate is already registered for the viewType = " + viewType);
        }
        delegates.put(viewType, delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = dataList.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewDelegate<T> delegate = delegates.get(viewType);
        final ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, delegate.getItemViewLayoutId());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder, position);
                }
                if (itemClickCallback != null) {
                    itemClickCallback.onItemClick(holder, position, dataList.get(position));
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener == null || position == RecyclerView.NO_POSITION) {
                    return false;
                }
                return mOnItemClickListener.onItemLongClick(v, holder, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItemViewDelegate<T> delegate = delegates.get(holder.getItemViewType());
        try {
            delegate.convert(holder, dataList.get(position), position);
        } catch (ParseException e) {
            Log.e(TAG, "convert failed at position " + position, e);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public List<T> getDatas() {
        return dataList;
    }

    /** The same list as getDatas(). */
    public List<T> getData() {
        return dataList;
    }

    /** Shows data in place of the current list. */
    public void setNewData(List<T> data) {
        dataList = data;
        notifyDataSetChanged();
    }

    /** Shows a copy of data in place of the current items. */
    public void replaceData(List<T> data) {
        dataList = data == null ? new java.util.ArrayList<T>() : new java.util.ArrayList<T>(data);
        notifyDataSetChanged();
    }

    /** Shows data in place of the current list (the list itself is kept, not copied). */
    public void setData(List<T> data) {
        dataList = data;
        notifyDataSetChanged();
    }

    /** How many delegates are registered. */
    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    /** The delegate registered in place index (0 .. getItemViewDelegateCount() - 1). */
    public ItemViewDelegate<T> getItemViewDelegate(int index) {
        return delegates.valueAt(index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemClickListener(ItemClickCallback<T> callback) {
        itemClickCallback = callback;
    }

    public void setItemClickCallback(ItemClickCallback<T> callback) {
        itemClickCallback = callback;
    }
}
