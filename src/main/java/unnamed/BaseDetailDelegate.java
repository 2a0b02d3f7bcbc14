/*
 * Common base for the detail-list row delegates: subclasses supply the layout, the view-type test
 * and the binding, and share the DynamicDetailView callback given through setCallback.
 */
package unnamed;

import com.privetix.dynamicdetail.entity.DynamicDetailDelegateData;

import java.text.ParseException;

/**
 * 包装动态详情代理
 */

public abstract class BaseDetailDelegate<T> implements ItemViewDelegate<DynamicDetailDelegateData<T>> {
    protected DynamicDetailView callback;


    public void setCallback(DynamicDetailView callback) {
        this.callback = callback;
    }

    @Override
    abstract public int getItemViewLayoutId();

    @Override
    abstract public void convert(ViewHolder holder, DynamicDetailDelegateData<T> dynamicDetailDelegateData, int position) throws ParseException;

    @Override
    abstract public boolean isForViewType(DynamicDetailDelegateData<T> dynamicDetailDelegateData, int position);
}
