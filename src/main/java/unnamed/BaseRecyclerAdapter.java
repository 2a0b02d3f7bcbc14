package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Single-layout recycler adapter: every item is drawn from one layout by {@link #convert}.
 */
public abstract class BaseRecyclerAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public interface OnItemClickListener extends MultiItemTypeAdapter.OnItemClickListener {
    }

    public BaseRecyclerAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                BaseRecyclerAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    public List<T> getDataList() {
        return dataList;
    }

    public void setData(List<T> data) {
        dataList = data;
        notifyDataSetChanged();
    }

    public void setDatas(List<T> data) {
        setData(data);
    }
}
