/*
 * Binds the row for item type 0, which shows the previous top three users under a banner chosen by
 * rankType. Entries 0, 1 and 2 of the bean's rankList fill the "one", "two" and "three" slots in
 * that order. A slot with no entry gets a placeholder name, no click handler and the default
 * portrait. Tapping a filled slot sends that user's bid to delegateCallback.onTitleChanged, but
 * only when the entry allows clicks.
 */
package unnamed

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.renvilin.ranklistlib.R
import com.privetix.renvilin.ranklistlib.entity.RankListTabItemBean

class LastTopThreeDelegate(var rankType: Int, callback: RankListView) : RankListTabDelegate(callback) {

    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_rank_list_tab_last_top_three
    }

    override fun isForViewType(bean: RankListTabItemBean, position: Int): Boolean {
        return bean.itemType == 0
    }

    override fun convert(holder: ViewHolder, bean: RankListTabItemBean, position: Int) {
        val rankList = bean.rankList
        val ivUserHead2 = holder.getView<ImageView>(R.id.iv_user_head_two)
        val ivUserHead1 = holder.getView<ImageView>(R.id.iv_user_head_one)
        val ivUserHead3 = holder.getView<ImageView>(R.id.iv_user_head_three)
        val tvUserName2 = holder.getView<TextView>(R.id.tv_user_name_two)
        val tvUserName1 = holder.getView<TextView>(R.id.tv_user_name_one)
        val tvUserName3 = holder.getView<TextView>(R.id.tv_user_name_three)
        val llLastTopTwo = holder.getView<LinearLayout>(R.id.ll_last_top_two)
        val llLastTopOne = holder.getView<LinearLayout>(R.id.ll_last_top_one)
        val llLastTopThree = holder.getView<LinearLayout>(R.id.ll_last_top_three)
        val ivBg = holder.getView<ImageView>(R.id.iv_last_top_three)
        // Types 4 and 5 get their own banner images; every other rankType, including unknown ones,
        // uses the general title.
        val tabTitleId = when (rankType) {
            4 -> R.drawable.rank_list_last_top_three_title_day
            5 -> R.drawable.rank_list_last_top_three_title_hour
            else -> R.drawable.rank_list_last_top_three_title
        }
        ivBg.setImageResource(tabTitleId)
        // Each slot is filled only when the list is long enough to reach its entry. A list of two
        // fills slots one and two and leaves slot three as a placeholder.
        if (rankList.size >= 1) {
            SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(rankList[0].user?.getPortraitUrl(3), ivUserHead1, DisplayOptions2.whiteBorderDefaultOptions())
            tvUserName1.text = rankList[0].user?.nickname?.toString() ?: ""
            llLastTopOne.setOnClickListener {
                // The tap goes through only when allowClick equals 1 and the bid is non-null and
                // non-empty; otherwise it does nothing.
                if (rankList[0].rank?.allowClick == 1 && rankList[0].user?.bid?.isNotEmpty() == true) {
                    delegateCallback.onTitleChanged(rankList[0].user?.bid ?: "")
                }
            }
        } else {
            // The placeholder branch also removes the listener and the image, so a reused row does
            // not keep an earlier user's click or portrait.
            tvUserName1.text = holder.context.resources.getString(R.string.rank_list_seat)
            llLastTopOne.setOnClickListener(null)
            ivUserHead1.setImageDrawable(null)
            ivUserHead1.setBackgroundResource(com.privetix.skeleton.R.drawable.ic_renvilin_user_default)
        }
        if (rankList.size >= 2) {
            // Portraits load with the size argument 3 and the white-border options, the same for
            // all three slots.
            SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(rankList[1].user?.getPortraitUrl(3), ivUserHead2, DisplayOptions2.whiteBorderDefaultOptions())
            tvUserName2.text = rankList[1].user?.nickname?.toString() ?: ""
            llLastTopTwo.setOnClickListener {
                if (rankList[1].rank?.allowClick == 1 && rankList[1].user?.bid?.isNotEmpty() == true) {
                    delegateCallback.onTitleChanged(rankList[1].user?.bid ?: "")
                }
            }
        } else {
            tvUserName2.text = holder.context.resources.getString(R.string.rank_list_seat)
            llLastTopTwo.setOnClickListener(null)
            ivUserHead2.setImageDrawable(null)
            ivUserHead2.setBackgroundResource(com.privetix.skeleton.R.drawable.ic_renvilin_user_default)
        }
        if (rankList.size >= 3) {
            SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(rankList[2].user?.getPortraitUrl(3), ivUserHead3, DisplayOptions2.whiteBorderDefaultOptions())
            tvUserName3.text = rankList[2].user?.nickname?.toString() ?: ""
            llLastTopThree.setOnClickListener {
                if (rankList[2].rank?.allowClick == 1 && rankList[2].user?.bid?.isNotEmpty() == true) {
                    delegateCallback.onTitleChanged(rankList[2].user?.bid ?: "")
                }
            }
        } else {
            tvUserName3.text = holder.context.resources.getString(R.string.rank_list_seat)
            llLastTopThree.setOnClickListener(null)
            ivUserHead3.setImageDrawable(null)
            ivUserHead3.setBackgroundResource(com.privetix.skeleton.R.drawable.ic_renvilin_user_default)
        }
    }


}
