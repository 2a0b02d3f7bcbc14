/*
 * Binds the time-range selector row with three tabs coded 1, 2 and 3 (now, last, total). The
 * selected tab comes from bean.rankTime. A tap marks its tab at once and reports the code through
 * delegateCallback.onTabSelected.
 */
package unnamed

import android.widget.TextView

import com.privetix.renvilin.ranklistlib.R
import com.privetix.usercenter.person.entity.ContributeRankListItemBean
import com.privetix.usercenter.person.entity.ContributeRankListItemType

/**
 * 贡献排行榜item delegate
 */
class ContributeTimeDelegate(
    var rankTime: Int,
    callback: RankTabListener
) : ContributeRankItemDelegate(callback) {

    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_rank_list_contribute_time_select
    }

    override fun isForViewType(item: ContributeRankListItemBean, pos: Int): Boolean {
        return item.itemType == ContributeRankListItemType.ITEM_TYPE_RANK_TIME
    }

    override fun convert(holder: ViewHolder, bean: ContributeRankListItemBean, pos: Int) {
        val nowTab = holder.getView<TextView>(R.id.tv_rank_time_now)
        val lastTab = holder.getView<TextView>(R.id.tv_rank_time_last)
        val totalTab = holder.getView<TextView>(R.id.tv_rank_time_total)
        // A rankTime outside 1 to 3 leaves all three tabs unselected.
        nowTab.isSelected = bean.rankTime == 1
        lastTab.isSelected = bean.rankTime == 2
        totalTab.isSelected = bean.rankTime == 3
        // Selection changes on screen before the callback runs. A later rebind resets it from
        // bean.rankTime, so the bean must hold the new value or the tap is undone.
        nowTab.setOnClickListener {
            nowTab.isSelected = true
            lastTab.isSelected = false
            totalTab.isSelected = false
            delegateCallback.onTabSelected(1)
        }
        lastTab.setOnClickListener {
            nowTab.isSelected = false
            lastTab.isSelected = true
            totalTab.isSelected = false
            delegateCallback.onTabSelected(2)
        }
        totalTab.setOnClickListener {
            nowTab.isSelected = false
            lastTab.isSelected = false
            totalTab.isSelected = true
            delegateCallback.onTabSelected(3)
        }
    }

}
