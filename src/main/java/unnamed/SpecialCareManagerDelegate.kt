/*
 * Renders a selectable row for an Intimate entry in a special-care manager list. The row shows a
 * selection icon, a tag for intimacy level 4 and above, an avatar, a shortened nickname, the ID
 * and a formatted guardian score. Tapping the row flips the item's isSelect flag and passes the
 * item to the listener installed through withAction.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.Intimate

class SpecialCareManagerDelegate : ItemViewDelegate<Intimate> {

    private var mAction: OnSpecialCareSelectListener? = null

    interface OnSpecialCareSelectListener {
        fun onSelect(intimacy: Intimate)
    }

    /**
     * Returns this so the call can be chained at construction. If no action is set, taps still
     * toggle selection but notify nobody.
     */
    fun withAction(action: OnSpecialCareSelectListener): SpecialCareManagerDelegate {
        mAction = action
        return this
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_manager_special_care;
    }

    override fun isForViewType(item: Intimate?, position: Int): Boolean {
        // Accepts every item, so this delegate handles all rows of any list it is registered with.
        return true;
    }

    override fun convert(holder: ViewHolder?, item: Intimate?, position: Int) {
        // A null item leaves the recycled row untouched.
        if (item != null) {
            val imageLoader = SkeletonDI.appCmp().imageLoader
            if (item.isSelect) {
                imageLoader.displayImage(R.drawable.item_special_care_selected, holder?.getView<ImageView>(R.id.iv_special_care_select))
            } else {
                imageLoader.displayImage(R.drawable.item_special_care_unselected, holder?.getView<ImageView>(R.id.iv_special_care_select))
            }
            //添加特殊处理
            if (item.intimate.level >= 4) {
                // Level 4 and above shows the brown tag; lower levels hide it with GONE so it
                // takes no space.
                holder?.getView<ImageView>(R.id.iv_special_care_tag)?.visibility = View.VISIBLE
                imageLoader.displayImage(R.drawable.item_intimate_brown, holder?.getView<ImageView>(R.id.iv_special_care_tag))
            } else {
                holder?.getView<ImageView>(R.id.iv_special_care_tag)?.visibility = View.GONE
            }

            imageLoader.displayUrlWithOptions(item.user.portraits?.getPortrait(3), holder?.getView<ImageView>(R.id.iv_special_care_icon), ImageOptions.whiteBorderDefaultOptions())
            holder?.getView<TextView>(R.id.tv_special_care_nickname)?.let {
                val nickName = item.user?.nickname
                // Names of 8 or more characters are cut to the first 7 plus "...". For example, a
                // 10-character name shows 7 characters and the ellipsis, while a 7-character name
                // is shown unchanged.
                it.text = if ((nickName?.length ?: 0) >= 8) "${nickName?.substring(0, 7)}..." else nickName
            }

            holder?.getView<TextView>(R.id.tv_special_care_id)?.text = "ID:${item.user?.bidFormat}"
            holder?.getView<TextView>(R.id.tv_special_care_score)?.let {
                val score: Float? = item.intimate?.scoreFormat
                // The score is truncated toward zero to an Int before it is passed to formatCount.
                it.text = "守护值:${NumberFormatter.formatCount(score!!.toInt(), 10000.0, 1)}"
            }

            // The click only flips isSelect and notifies the listener; the selection icon here is
            // redrawn only when convert runs again for this row.
            holder?.getView<RelativeLayout>(R.id.ll_manager_layout)?.setOnClickListener {
                if (item.isSelect) {
                    item.isSelect = false
                } else {
                    item.isSelect = true
                }
                mAction?.onSelect(item)
            }
        }
    }
}
