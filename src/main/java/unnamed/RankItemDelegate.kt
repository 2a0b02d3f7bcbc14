/*
 * Binds the row for item type 3, which shows one ranked user taken from the first entry of the
 * bean's rankList. The ranking is split into tens and ones digits, each drawn from a table of ten
 * digit images. The row then shows the portrait, the nickname, an optional value label and up to
 * three sponsor portraits. Rows alternate their background colour by adapter position, and tapping
 * a row forwards the user's bid to delegateCallback.onTitleChanged when the entry allows clicks.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.renvilin.ranklistlib.R
import com.privetix.renvilin.ranklistlib.entity.RankListTabItemBean

class RankItemDelegate(var rankType: Int, callback: RankListView) : RankListTabDelegate(callback) {
    /**
     * The opacity and shadow colour here are passed to the bordered-circle options for both the
     * user and the sponsor portraits.
     */
    private val startAlpha = 1.0f
    private val endAlpha = 0.76f
    private val shadowColor = "#1A000000"
    /**
     * Digit images are indexed 0 to 9; the ranking is clamped so that both digit indexes below
     * stay in that range.
     */
    private val numberResIds = arrayListOf(
            R.drawable.rank_list_num_pos_0,
            R.drawable.rank_list_num_pos_1,
            R.drawable.rank_list_num_pos_2,
            R.drawable.rank_list_num_pos_3,
            R.drawable.rank_list_num_pos_4,
            R.drawable.rank_list_num_pos_5,
            R.drawable.rank_list_num_pos_6,
            R.drawable.rank_list_num_pos_7,
            R.drawable.rank_list_num_pos_8,
            R.drawable.rank_list_num_pos_9)

    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_rank_list_tab_item
    }

    override fun isForViewType(bean: RankListTabItemBean, position: Int): Boolean {
        return bean.itemType == 3
    }

    override fun convert(holder: ViewHolder, bean: RankListTabItemBean, position: Int) {
        // An empty rankList sets nothing, so every view in the row is left untouched.
        if (bean.rankList.size > 0) {
            val rankUser = bean.rankList[0]
            // A missing, non-numeric or out-of-range ranking falls back to 99.
            var pos = rankUser.ranking?.toIntOrNull()
            if (pos == null || pos !in 0..99) pos = 99
            // For example, ranking "7" gives a hidden tens digit of 0 and a ones digit of 7. "42"
            // gives 4 and 2, and "150" is clamped to 99 and gives 9 and 9.
            val pos10 = pos / 10
            val pos1 = pos % 10
            holder.getView<ImageView>(R.id.iv_rank_pos_10s).visibility = if (pos10 == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
            holder.getView<ImageView>(R.id.iv_rank_pos_10s).setImageResource(numberResIds[pos10])
            holder.getView<ImageView>(R.id.iv_rank_pos_1s).setImageResource(numberResIds[pos1])
            // The plus marker is hidden on every bind in this delegate.
            holder.getView<ImageView>(R.id.iv_rank_pos_plus).visibility = View.GONE
            val context = holder.itemView.context
            SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(rankUser.user?.getPortraitUrl(3), holder.getView(R.id.iv_user_head), DisplayOptions2.borderedCircleOptions(context, startAlpha, shadowColor))
            holder.getView<TextView>(R.id.tv_user_name).text = rankUser.user?.nickname
            holder.getView<TextView>(R.id.tv_user_mark).apply {
                // A null rank or a null or empty showValueText resolves to false and hides the
                // label; only non-empty text shows it.
                visibility = (rankUser.rank?.showValueText?.isNotEmpty() ?: false).let { hasValue ->
                    when (hasValue) {
                        true -> {
                            View.VISIBLE
                        }
                        else -> {
                            View.GONE
                        }
                    }
                }
            }
            holder.getView<TextView>(R.id.tv_user_mark).text = rankUser.rank?.showValueText
            // The sponsor row shows only when threePortraits is non-null and holds at least one
            // URL.
            holder.getView<LinearLayout>(R.id.ll_sponsor).visibility = if (rankUser.rank?.threePortraits != null && rankUser.rank!!.threePortraits!!.size > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Each sponsor head is shown and loaded only if the list reaches its index. Two URLs
            // show heads one and two and hide head three.
            if (rankUser.rank?.threePortraits != null) {
                holder.getView<ImageView>(R.id.iv_sponsor_head_1).visibility = if (rankUser.rank!!.threePortraits!!.size >= 1) View.VISIBLE else View.GONE
                if (rankUser.rank!!.threePortraits!!.size >= 1) {
                    SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(rankUser.rank!!.threePortraits!![0], holder.getView(R.id.iv_sponsor_head_1), DisplayOptions2.borderedCircleOptions(context, startAlpha, shadowColor))
                }
                holder.getView<ImageView>(R.id.iv_sponsor_head_2).visibility = if (rankUser.rank!!.threePortraits!!.size >= 2) View.VISIBLE else View.GONE
                if (rankUser.rank!!.threePortraits!!.size >= 2) {
                    SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(rankUser.rank!!.threePortraits!![1], holder.getView(R.id.iv_sponsor_head_2), DisplayOptions2.borderedCircleOptions(context, startAlpha, shadowColor))
                }
                holder.getView<ImageView>(R.id.iv_sponsor_head_3).visibility = if (rankUser.rank!!.threePortraits!!.size >= 3) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                if (rankUser.rank!!.threePortraits!!.size >= 3) {
                    SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(rankUser.rank!!.threePortraits!![2], holder.getView(R.id.iv_sponsor_head_3), DisplayOptions2.borderedCircleOptions(context, startAlpha, shadowColor))
                }
            }
            // Even positions get the warm tint and odd positions get white, which stripes the
            // rows; position 0 is tinted.
            if (position % 2 == 0) {
                holder.convertView.setBackgroundColor(Color.parseColor("#fffbf4"))
            } else {
                holder.convertView.setBackgroundColor(Color.parseColor("#ffffff"))
            }
            // The listener captures this bind's rankUser. A tap does nothing unless allowClick is
            // 1 and the bid is non-empty.
            holder.convertView.setOnClickListener {
                if (rankUser.rank?.allowClick == 1 && rankUser.user?.bid?.isNotEmpty() == true) {
                    delegateCallback.onTitleChanged(rankUser.user?.bid ?: "")
                }
            }
        }
    }


}
