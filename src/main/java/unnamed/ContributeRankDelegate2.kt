/*
 * Renders one ranked user in a contribution rank list, for rows of the rank-item type. convert
 * reads only the first entry of the item's rankList and fills in the rank number, circular avatar,
 * nickname and optional value text. It highlights the row when that user's bid equals the current
 * account's user id. A row click hands the bid to the delegate callback, but only when the entry
 * allows clicking.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.ContributeRankListItemBean
import com.privetix.usercenter.person.entity.ContributeRankListItemType

class ContributeRankDelegate2(callback: StringCallback2) : ContributeRankDelegate(callback) {

    /**
     * Stroke width and shadow colour handed to the bordered circle options used for the avatar on
     * every bind.
     */
    private val strokeWidth = 1f
    private val shadowColor = "#1A000000"
    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_rank_list_contribute_rank_item
    }

    override fun isForViewType(item: ContributeRankListItemBean, position: Int): Boolean {
        return item.itemType == ContributeRankListItemType.ITEM_TYPE_RANK_ITEM
    }

    override fun convert(holder: ViewHolder, t: ContributeRankListItemBean, position: Int) {
        val list = t.rankList
        // A null or empty rankList binds nothing, and later entries past index 0 are never shown.
        if (list != null && list.size > 0) {
            val userItem = list.getOrNull(0)
            if (userItem != null) {
                holder.getView<TextView>(R.id.tv_rank_pos).text = userItem.ranking.toString()
                // Both branches set the background, so a reused row never keeps another user's
                // highlight.
                if (userItem.user?.bid == SkeletonDI.appCmp().accountManager.getUserId()) {
                    holder.getView<RelativeLayout>(R.id.rl_item_root)
                            .setBackgroundResource(R.drawable.rank_list_bg_contribute_my_item)
                } else {
                    holder.getView<RelativeLayout>(R.id.rl_item_root)
                            .setBackgroundColor(Color.WHITE)
                }
                val iv_portrait = holder.getView<View>(R.id.iv_user_head)
                val url = userItem.user?.getPortraitUrl(3)
                SkeletonDI.appCmp().imageLoader.displayImageWithOptions(url, iv_portrait, DisplayOptions2.borderedCircleOptions(holder.itemView.context, strokeWidth, shadowColor))
                holder.getView<TextView>(R.id.tv_user_name).text = userItem.user?.nickname
                val showValueText = userItem.rank?.showValueText
                // GONE rather than INVISIBLE, so an empty or null value text takes no space in the
                // row.
                holder.getView<TextView>(R.id.tv_user_mark).visibility = if (!showValueText.isNullOrEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                holder.getView<TextView>(R.id.tv_user_mark).text = userItem.rank?.showValueText
                // A new listener replaces the old one on each bind. allowClick and bid are checked
                // at click time, and a null or empty bid sends nothing.
                holder.convertView.setOnClickListener {
                    if (userItem.rank?.allowClick == 1) {
                        val bid = userItem.user?.bid
                        if (!bid.isNullOrEmpty()) {
                            delegateCallback.onStringSelected(bid)
                        }
                    }
                }
            }
        }
    }
}
