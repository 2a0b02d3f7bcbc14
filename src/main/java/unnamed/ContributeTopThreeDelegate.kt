/*
 * Binds the header row of a contribution ranking list, filling three podium slots (portrait,
 * nickname, value and unit) from the first three entries of the item's rankList. rankType chooses
 * the default unit label, and each entry's showValueText may replace or add to it. Tapping a
 * portrait passes that user's bid to delegateCallback.onRankTypeChanged, but only when allowClick
 * is 1. A slot with no entry, or every slot when the list is null, is reset to a placeholder so
 * that no content from an earlier bind of the same views remains.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.renvilin.ranklistlib.R
import com.privetix.usercenter.person.entity.ContributeRankListItemBean
import com.privetix.usercenter.person.entity.ContributeRankListItemType

/**
 * @description: 贡献之星榜头部
 */
internal class ContributeTopThreeDelegate(
        var rankType: Int,
        callback: RankTabListener
) : ContributeRankItemDelegate(callback) {
    /**
     * Layout that supplies every view id looked up in convert.
     */
    override fun getItemViewLayoutId() = R.layout.delegate_rank_list_contribute_top_three

    /**
     * Handles only items of ITEM_TYPE_TOP_THREE, whatever their position.
     */
    override fun isForViewType(item: ContributeRankListItemBean, position: Int) = item.itemType == ContributeRankListItemType.ITEM_TYPE_TOP_THREE

    /**
     * Every slot follows the same order: first write the shared unit, then fill the slot from its
     * entry or reset it to the placeholder.
     */
    override fun convert(holder: ViewHolder, t: ContributeRankListItemBean, position: Int) {
        val ivTop1Head = holder.getView<ImageView>(R.id.iv_top_1_head)
        val tvTop1Name = holder.getView<TextView>(R.id.tv_top_1_name)
        val tvTop1Mark = holder.getView<TextView>(R.id.tv_top_1_mark)
        val tvTop1MarkUnit = holder.getView<TextView>(R.id.tv_top_1_mark_unit)
        val llTop1Mark = holder.getView<LinearLayout>(R.id.ll_top_1_mark)

        val ivTop2Head = holder.getView<ImageView>(R.id.iv_top_2_head)
        val tvTop2Name = holder.getView<TextView>(R.id.tv_top_2_name)
        val tvTop2Mark = holder.getView<TextView>(R.id.tv_top_2_mark)
        val tvTop2MarkUnit = holder.getView<TextView>(R.id.tv_top_2_mark_unit)
        val llTop2Mark = holder.getView<LinearLayout>(R.id.ll_top_2_mark)

        val ivTop3Head = holder.getView<ImageView>(R.id.iv_top_3_head)
        val tvTop3Name = holder.getView<TextView>(R.id.tv_top_3_name)
        val tvTop3Mark = holder.getView<TextView>(R.id.tv_top_3_mark)
        val tvTop3MarkUnit = holder.getView<TextView>(R.id.tv_top_3_mark_unit)
        val llTop3Mark = holder.getView<LinearLayout>(R.id.ll_top_3_mark)

        //星耀值、礼物值、交易值单位
        val unit = when (rankType) {
            // Values other than 1, 2 and 3 fall back to the same label as 1. For example, rankType
            // 0 shows the 1 label.
            1 -> "星耀值"
            2 -> "礼物值"
            3 -> "交易值"
            else -> "星耀值"
        }
        // Written before parsing each entry, because a single-token showValueText later overwrites
        // these unit views. This also clears unit text left over from a previous bind.
        tvTop1MarkUnit.text = unit
        tvTop2MarkUnit.text = unit
        tvTop3MarkUnit.text = unit

        //设置第一、二、三位
        t.rankList?.let { rankList ->
            if (rankList.size >= 1) {
                // The size check already ensures index 0 exists; getOrNull additionally skips the
                // slot when that element is null.
                rankList.getOrNull(0)?.let {
                    // A null user yields a null portrait URL for the loader.
                    SkeletonDI.appCmp().imageLoader.displayImageWithOptions(it.user?.getPortraitUrl(3), ivTop1Head, DisplayOptions2.whiteBorderDefaultOptions())
                    tvTop1Name.text = it.user?.nickname
                    // The whole value row is hidden when showValueText is null or empty, so the
                    // parsing below only matters when the row is visible.
                    llTop1Mark.visibility = if (it.rank?.showValueText.isNullOrEmpty()) View.GONE else View.VISIBLE
                    it.rank?.showValueText?.let { showValueText ->
                        if (showValueText.isEmpty()) {
                            return@let
                        }
                        // The text is split on single spaces. "1200 x" gives two tokens: "1200"
                        // goes in the mark view and the rankType label stays, because the second
                        // token is never shown. "1200" gives one token: the mark view is hidden
                        // and "1200" replaces the label. split always returns at least one token,
                        // so one of the two branches runs.
                        val values = showValueText.split(" ")
                        if (values.size >= 2) {
                            //2个元素拆分显示
                            tvTop1Mark.visibility = View.VISIBLE
                            // The view is made visible again because a single-token value on an
                            // earlier bind may have hidden it.
                            tvTop1Mark.text = values[0]
                        } else if (values.size == 1) {
                            //1个元素单位、数量都显示在MarkUnit
                            tvTop1Mark.visibility = View.GONE
                            tvTop1MarkUnit.text = values[0]
                        }
                    }

                    // allowClick and bid are read when the tap happens, not when the slot is
                    // bound. Because of the emptiness check, the "" fallback is never passed.
                    ivTop1Head.setOnClickListener { _ ->
                        if (it.rank?.allowClick == 1) {
                            if (!it.user?.bid.isNullOrEmpty()) {
                                delegateCallback.onRankTypeChanged(it.user?.bid ?: "")
                            }
                        }
                    }
                }
            } else {
                // Placeholder slot: default portrait, placeholder name, and mark "0" inside a
                // hidden row. Clearing the listener drops any click handler left from a previous
                // bind.
                ivTop1Head.setImageResource(R.drawable.ic_renvilin_user_rank_default)
                tvTop1Name.text = "虚位以待"
                tvTop1Mark.text = "0"
                llTop1Mark.visibility = View.GONE
                ivTop1Head.setOnClickListener(null)
            }

            // The second slot indexes rankList[1] directly, because the size check guarantees
            // index 1 exists.
            if (rankList.size >= 2) {
                SkeletonDI.appCmp().imageLoader.displayImageWithOptions(rankList.getOrNull(1)?.user?.getPortraitUrl(3), ivTop2Head, DisplayOptions2.whiteBorderDefaultOptions())
                tvTop2Name.text = rankList[1].user?.nickname
                llTop2Mark.visibility = if (rankList[1].rank?.showValueText.isNullOrEmpty()) View.GONE else View.VISIBLE
                rankList[1].rank?.showValueText?.let { showValueText ->
                    if (showValueText.isEmpty()) {
                        return@let
                    }
                    val values = showValueText.split(" ")
                    if (values.size >= 2) {
                        //2个元素拆分显示
                        tvTop2Mark.visibility = View.VISIBLE
                        tvTop2Mark.text = values[0]
                    } else if (values.size == 1) {
                        //1个元素单位、数量都显示在MarkUnit
                        tvTop2Mark.visibility = View.GONE
                        tvTop2MarkUnit.text = values[0]
                    }
                }

                // The lambda captures rankList itself, so a tap reads whatever sits at index 1 at
                // that moment.
                ivTop2Head.setOnClickListener { v ->
                    if (rankList[1].rank?.allowClick == 1) {
                        if (!rankList[1].user?.bid.isNullOrEmpty()) {
                            delegateCallback.onRankTypeChanged(rankList[1].user?.bid ?: "")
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

            // Third slot, same pattern as the second. With a list of size 2, slots one and two are
            // filled and this slot takes the else branch.
            if (rankList.size >= 3) {
                SkeletonDI.appCmp().imageLoader.displayImageWithOptions(rankList[2].user?.getPortraitUrl(3), ivTop3Head, DisplayOptions2.whiteBorderDefaultOptions())
                tvTop3Name.text = rankList[2].user?.nickname
                llTop3Mark.visibility = if (rankList[2].rank?.showValueText.isNullOrEmpty()) View.GONE else View.VISIBLE
                rankList[2].rank?.showValueText?.let { showValueText ->
                    if (showValueText.isEmpty()) {
                        return@let
                    }
                    val values = showValueText.split(" ")
                    if (values.size >= 2) {
                        //2个元素拆分显示
                        tvTop3Mark.visibility = View.VISIBLE
                        tvTop3Mark.text = values[0]
                    } else if (values.size == 1) {
                        //1个元素单位、数量都显示在MarkUnit
                        tvTop3Mark.visibility = View.GONE
                        tvTop3MarkUnit.text = values[0]
                    }
                }

                // Same click rule as the other slots: allowClick must be 1 and bid must be
                // non-empty.
                ivTop3Head.setOnClickListener { v ->
                    if (rankList[2].rank?.allowClick == 1) {
                        if (!rankList[2].user?.bid.isNullOrEmpty()) {
                            delegateCallback.onRankTypeChanged(rankList[2].user?.bid ?: "")
                        }
                    }
                }
            } else {
                // Reached when the list has fewer than three entries, including an empty list.
                ivTop3Head.setImageResource(R.drawable.ic_renvilin_user_rank_default)
                tvTop3Name.text = "虚位以待"
                tvTop3Mark.text = "0"
                llTop3Mark.visibility = View.GONE
                ivTop3Head.setOnClickListener(null)
            }
        }
                ?: kotlin.run {
                    // Runs only when rankList is null. The let block above ends in an if/else that
                    // yields Unit, never null, so a non-null list never reaches this branch. All
                    // three slots get the same placeholder reset as the per-slot else branches.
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
