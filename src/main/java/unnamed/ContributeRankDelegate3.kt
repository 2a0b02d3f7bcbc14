/*
 * Binds the top-three row of a contribution ranking list. Each of three slots shows a portrait, a
 * nickname, and a number with a unit split from that entry's value text. Clicking a portrait
 * reports the user's bid through delegateCallback. A slot with no entry, or every slot when the
 * list is null, gets the default portrait, a placeholder name and a hidden mark. On every bind,
 * each portrait's click listener is either set or cleared, so a recycled holder never keeps a
 * click from an earlier item.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.ContributeRankListItemBean
import com.privetix.usercenter.person.entity.ContributeRankListItemType

/**
 * Handles only items that isForViewType marks as top-three. The callback given here is what
 * convert later calls as delegateCallback.
 */
class ContributeRankDelegate3 constructor(callback: StringCallback2) : ContributeRankDelegate(callback) {
    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_rank_list_contribute_top_three
    }

    override fun isForViewType(item: ContributeRankListItemBean, position: Int): Boolean {
        return item.itemType == ContributeRankListItemType.ITEM_TYPE_TOP_THREE
    }

    override fun convert(
        holder: ViewHolder,
        dataItem: ContributeRankListItemBean,
        position: Int,
    ) {
        // Each slot uses its own parallel set of five view ids, and every lookup is cast directly.
        // The layout must therefore hold all fifteen views with exactly these types.
        val ivTop1Head = holder.getView(R.id.iv_top_1_head) as ImageView
        val tvTop1Name = holder.getView(R.id.tv_top_1_name) as TextView
        val tvTop1Mark = holder.getView(R.id.tv_top_1_mark) as TextView
        val tvTop1MarkUnit = holder.getView(R.id.tv_top_1_mark_unit) as TextView
        val llTop1Mark = holder.getView(R.id.ll_top_1_mark) as LinearLayout

        val ivTop2Head = holder.getView(R.id.iv_top_2_head) as ImageView
        val tvTop2Name = holder.getView(R.id.tv_top_2_name) as TextView
        val tvTop2Mark = holder.getView(R.id.tv_top_2_mark) as TextView
        val tvTop2MarkUnit = holder.getView(R.id.tv_top_2_mark_unit) as TextView
        val llTop2Mark = holder.getView(R.id.ll_top_2_mark) as LinearLayout

        val ivTop3Head = holder.getView(R.id.iv_top_3_head) as ImageView
        val tvTop3Name = holder.getView(R.id.tv_top_3_name) as TextView
        val tvTop3Mark = holder.getView(R.id.tv_top_3_mark) as TextView
        val tvTop3MarkUnit = holder.getView(R.id.tv_top_3_mark_unit) as TextView
        val llTop3Mark = holder.getView(R.id.ll_top_3_mark) as LinearLayout

        val rankList = dataItem.rankList

        // A null list takes the final else branch, which resets all three slots at once. An empty
        // but non-null list instead reaches each slot's own else branch below.
        if (rankList != null) {
            // If the first entry has no value text, a fixed two-word fallback is used. Whichever
            // text results is split on a single space, and its second word becomes the shared
            // unit.
            if (rankList.size >= 1) {
                // the unit is the second word of the first entry's value text
                var units =
                    if (TextUtils.isEmpty(rankList[0].rank?.showValueText)) "0 星耀值" else rankList[0].rank?.showValueText
                // For example, "1200 pts" splits into ["1200", "pts"], giving the unit "pts". Text
                // with no space has no second word, so the unit becomes an empty string. The unit
                // taken from the first entry is written to all three slots.
                units = units?.split(" ")?.getOrNull(1) ?: ""
                tvTop1MarkUnit.text = units
                tvTop2MarkUnit.text = units
                tvTop3MarkUnit.text = units
            }

            if (rankList.size >= 1) {
                SkeletonDI.appCmp().imageLoader.displayImageWithOptions(
                    rankList[0].user?.getPortraitUrl(3),
                    ivTop1Head, ImageOptions.whiteBorderDefaultOptions()
                )
                tvTop1Name.text = rankList[0].user?.nickname
                // The mark container is shown only when this entry has value text. Without text
                // the slot shows a name but no number or unit.
                llTop1Mark.visibility =
                    if (dataItem.rankList?.getOrNull(0)?.rank?.showValueText
                            .isNullOrEmpty()
                    ) View.GONE else View.VISIBLE
                if (!rankList[0].rank?.showValueText.isNullOrEmpty()) {
                    val rank1 = rankList[0].rank?.showValueText?.split(" ") ?: emptyList()
                    // With "1200 pts" the number view shows "1200" next to the shared unit. With a
                    // one-word text such as "999", the number view is hidden and the unit view
                    // shows "999", replacing the unit written above.
                    if (rank1.size >= 2) {
                        tvTop1Mark.visibility = View.VISIBLE
                        tvTop1Mark.text = rank1[0]
                    } else if (rank1.size == 1) {
                        tvTop1Mark.visibility = View.GONE
                        tvTop1MarkUnit.text = rank1[0]
                    }
                }

                // The listener reads the entry at click time. It calls back only when rank is
                // present, allowClick equals 1 and the user's bid is non-empty; otherwise a click
                // does nothing.
                ivTop1Head.setOnClickListener {
                    if (rankList[0].rank != null && rankList[0].rank?.allowClick == 1) {
                        if (!rankList[0].user?.bid.isNullOrEmpty()) {
                            delegateCallback.onStringSelected(
                                rankList[0].user?.bid ?: ""
                            )
                        }
                    }
                }
            } else {
                // The placeholder state also clears the listener, so an empty slot cannot report a
                // user from an earlier binding of this holder.
                ivTop1Head.setImageResource(R.drawable.ic_renvilin_user_rank_default)
                tvTop1Name.text = "虚位以待"
                tvTop1Mark.text = "0"
                llTop1Mark.visibility = View.GONE
                ivTop1Head.setOnClickListener(null)
            }

            // The second slot follows the same rules with index 1. It needs at least two entries,
            // and fewer entries fall back to the placeholder.
            if (rankList.size >= 2) {
                SkeletonDI.appCmp().imageLoader.displayImageWithOptions(
                    rankList[1].user?.getPortraitUrl(3),
                    ivTop2Head, ImageOptions.whiteBorderDefaultOptions()
                )
                tvTop2Name.text = rankList[1].user?.nickname
                // This reads the local list directly, where the first slot read dataItem.rankList
                // again; both refer to the same list here.
                llTop2Mark.visibility = if (rankList[1].rank?.showValueText
                        .isNullOrEmpty()
                ) View.GONE else View.VISIBLE
                if (!rankList[1].rank?.showValueText.isNullOrEmpty()) {
                    val rank2 = rankList[1].rank?.showValueText?.split(" ") ?: emptyList()
                    if (rank2.size >= 2) {
                        tvTop2Mark.visibility = View.VISIBLE
                        tvTop2Mark.text = rank2[0]
                    } else if (rank2.size == 1) {
                        tvTop2Mark.visibility = View.GONE
                        tvTop2MarkUnit.text = rank2[0]
                    }
                }

                ivTop2Head.setOnClickListener {
                    if (rankList[1].rank != null && rankList[1].rank?.allowClick == 1) {
                        if (!rankList[1].user?.bid.isNullOrEmpty()) {
                            delegateCallback.onStringSelected(
                                rankList[1].user?.bid ?: ""
                            )
                        }
                    }
                }
            } else {
                ivTop2Head.setImageResource(R.drawable.ic_renvilin_user_rank_default)
                tvTop2Name.text = "虚位以待"
                tvTop2Mark.text = "0"
                llTop2Mark.visibility = View.GONE
                ivTop2Head.setOnClickListener(null)
            }

            // The third slot follows the same rules with index 2 and needs at least three entries.
            if (rankList.size >= 3) {
                SkeletonDI.appCmp().imageLoader.displayImageWithOptions(
                    rankList[2].user?.getPortraitUrl(3),
                    ivTop3Head, ImageOptions.whiteBorderDefaultOptions()
                )
                tvTop3Name.text = rankList[2].user?.nickname
                llTop3Mark.visibility = if (rankList[2].rank?.showValueText
                        .isNullOrEmpty()
                ) View.GONE else View.VISIBLE
                if (!rankList[2].rank?.showValueText
                        .isNullOrEmpty()
                ) {
                    val rank3 = rankList[2].rank?.showValueText?.split(" ") ?: emptyList()
                    if (rank3.size >= 2) {
                        tvTop3Mark.visibility = View.VISIBLE
                        tvTop3Mark.text = rank3[0]
                    } else if (rank3.size == 1) {
                        tvTop3Mark.visibility = View.GONE
                        tvTop3MarkUnit.text = rank3[0]
                    }
                }

                ivTop3Head.setOnClickListener {
                    if (rankList[2].rank != null && rankList[2].rank?.allowClick == 1) {
                        if (!rankList[2].user?.bid.isNullOrEmpty()) {
                            delegateCallback.onStringSelected(
                                rankList[2].user?.bid ?: ""
                            )
                        }
                    }
                }
            } else {
                ivTop3Head.setImageResource(R.drawable.ic_renvilin_user_rank_default)
                tvTop3Name.text = "虚位以待"
                tvTop3Mark.text = "0"
                llTop3Mark.visibility = View.GONE
                ivTop3Head.setOnClickListener(null)
            }
        } else {
            // With no list at all, every slot gets the placeholder state and loses its click
            // listener.
            ivTop1Head.setImageResource(R.drawable.ic_renvilin_user_rank_default)
            tvTop1Name.text = "虚位以待"
            tvTop1Mark.text = "0"
            llTop1Mark.visibility = View.GONE
            ivTop1Head.setOnClickListener(null)
            ivTop2Head.setImageResource(R.drawable.ic_renvilin_user_rank_default)
            tvTop2Name.text = "虚位以待"
            tvTop2Mark.text = "0"
            llTop2Mark.visibility = View.GONE
            ivTop2Head.setOnClickListener(null)
            ivTop3Head.setImageResource(R.drawable.ic_renvilin_user_rank_default)
            tvTop3Name.text = "虚位以待"
            tvTop3Mark.text = "0"
            llTop3Mark.visibility = View.GONE
            ivTop3Head.setOnClickListener(null)
        }
    }
}
