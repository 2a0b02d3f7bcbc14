/*
 * Binds one contribute-ranking row: only the first entry of the bean's rankList is shown, with its
 * ranking number, bordered round avatar, nickname and an optional mark text. The row for the
 * signed-in account gets a highlight background. A tap passes that user's bid to the shared
 * delegateCallback. Beans of type ITEM_TYPE_RANK_ITEM are routed here by isForViewType.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.renvilin.ranklistlib.R
import com.privetix.usercenter.person.entity.ContributeRankListItemBean
import com.privetix.usercenter.person.entity.ContributeRankListItemType

/**
 * 贡献排行榜item delegate
 */
class ContributeRankItemDelegate2(
    var rankTime: Int,
    callback: RankTabListener
) : ContributeRankItemDelegate(callback) {

    private val strokeWidth = 1f

    private val strokeColor = "#1A000000"

    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_rank_list_contribute_rank_item
    }

    override fun isForViewType(item: ContributeRankListItemBean, pos: Int): Boolean {
        return item.itemType == ContributeRankListItemType.ITEM_TYPE_RANK_ITEM
    }

    override fun convert(
        holder: ViewHolder, dataItem: ContributeRankListItemBean, pos: Int
    ) {
        // A null or empty rankList returns before any view is touched, so the holder keeps
        // whatever it showed before.
        if (dataItem.rankList == null || (dataItem.rankList?.size ?: 0) <= 0) {
            return
        }
        val item = dataItem.rankList?.getOrNull(0)
        holder.getView<TextView>(R.id.tv_rank_pos).text =
            "${item?.ranking}"
        val userId = item?.user?.bid
        // The entry's bid is compared with the account manager's userId to pick the highlight.
        if (userId == SkeletonDI.appCmp().accountManager.userId) {
            holder.getView<RelativeLayout>(R.id.rl_item_root)
                .setBackgroundResource(R.drawable.rank_list_bg_contribute_my_item)
        } else {
            // Views are reused, so non-matching rows set white explicitly to clear a highlight
            // left from an earlier bind.
            holder.getView<RelativeLayout>(R.id.rl_item_root)
                .setBackgroundColor(Color.WHITE)
        }
        SkeletonDI.appCmp().imageLoader
            .displayUrlWithOptions(
                item?.user?.getPortraitUrl(3), holder.getView<View>(
                    R.id.iv_user_head
                ),
                ImageOptions.borderedCircleOptions(holder.itemView.context, strokeWidth, strokeColor)

            )
        holder.getView<TextView>(R.id.tv_user_name).text =
            item?.user?.nickname
        // A null or empty showValueText hides the mark view instead of showing a blank line.
        holder.getView<TextView>(R.id.tv_user_mark).visibility =
            if (item?.rank?.showValueText.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.getView<TextView>(R.id.tv_user_mark).text =
            item?.rank?.showValueText
        holder.convertView.setOnClickListener {
            // Only allowClick equal to 1 enables the tap; null, 0 or any other value does nothing.
            if (item?.rank?.allowClick != 1) return@setOnClickListener
            val bid = item?.user?.bid
            if (!bid.isNullOrEmpty()) {
                delegateCallback.onRankTypeChanged(bid)
            }
        }
    }
}
