/*
 * Reuses ItemReplyDelegate's binding but matches only items whose viewType is 11.
 */
package unnamed;

import com.privetix.dynamicdetail.entity.DynamicDetailDelegateData;

public class Type11Delegate<T> extends ItemReplyDelegate<T> {

    @Override
    public boolean matches(DynamicDetailDelegateData<T> item, int position) {
        return item.viewType == 11;
    }
}
