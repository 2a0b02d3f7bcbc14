/*
 * Delegate for the empty-state row of the contribute rank list.
 */
package unnamed

import com.privetix.renvilin.ranklistlib.R
import com.privetix.usercenter.person.entity.ContributeRankListItemBean
import com.privetix.usercenter.person.entity.ContributeRankListItemType

class ContributeEmptyItemDelegate(var itemType: Int, callback: RankTabListener) : ContributeRankItemDelegate(callback) {
    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_rank_list_contribute_empty_item
    }

    /**
     * Matches on the item's own itemType field, not on the constructor's itemType.
     */
    override fun isForViewType(item: ContributeRankListItemBean, position: Int): Boolean {
        return item.itemType == ContributeRankListItemType.ITEM_TYPE_RANK_EMPTY_ITEM
    }

    /**
     * Binds nothing, so the row shows only what its layout defines.
     */
    override fun convert(holder: ViewHolder, t: ContributeRankListItemBean, position: Int) {

    }

}
