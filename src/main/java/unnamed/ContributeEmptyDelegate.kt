/*
 * Binds the rank-list row for the empty-rank item type by inflating the empty-item layout; no data
 * from the item is put into the row.
 */
package unnamed

import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.ContributeRankListItemBean
import com.privetix.usercenter.person.entity.ContributeRankListItemType

class ContributeEmptyDelegate(callback: StringCallback2) : ContributeRankDelegate(callback) {
    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_rank_list_contribute_empty_item
    }

    override fun isForViewType(item: ContributeRankListItemBean, position: Int): Boolean {
        return item.itemType == ContributeRankListItemType.ITEM_TYPE_RANK_EMPTY_ITEM
    }

    /**
     * Left empty because the empty layout shows nothing taken from the item.
     */
    override fun convert(holder: ViewHolder, t: ContributeRankListItemBean, position: Int) {
    }
}
