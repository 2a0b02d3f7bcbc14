/*
 * Binds list items whose viewType is 12 using the item_gap layout. Binding fills in no content: it
 * only tags the row's root view with TAG_GAP, so the row shows just what the layout itself
 * defines.
 */
package unnamed;

import com.privetix.dynamicdetail.R;
import com.privetix.dynamicdetail.entity.DynamicDetailDelegateData;

import java.text.ParseException;

public class GapDelegate<T> extends BaseDetailDelegate<T> {
    public static final String TAG_GAP = "tag_gap";

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_gap;
    }

    @Override
    public boolean isForViewType(DynamicDetailDelegateData<T> item, int position) {
        return item.viewType == 12;
    }

    @Override
    public void convert(ViewHolder holder, DynamicDetailDelegateData<T> item, int position) throws ParseException {
        holder.getConvertView().setTag(TAG_GAP);
    }
}
