/*
 * Renders a read-only special-care row for an Intimate entry: level tag, avatar, shortened
 * nickname, ID and guardian score, with no selection state or click handling. Missing item,
 * intimacy or score values fall back to defaults rather than skipping the row.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.Intimate

class SpecialCareNormalDelegate : ItemViewDelegate<Intimate> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_normal_special_care;
    }

    override fun isForViewType(item: Intimate?, position: Int): Boolean {
        return true;
    }

    override fun convert(holder: ViewHolder?, item: Intimate?, position: Int) {
            val imageLoader = SkeletonDI.appCmp().imageLoader
        // A null item or a null intimacy counts as level 0, which hides the tag.
        val intimateValue = if (item?.intimate?.level == null) 0 else item!!.intimate.level
            if (intimateValue >= 4) {
                holder?.getView<ImageView>(R.id.iv_special_care_tag)?.visibility = View.VISIBLE
                imageLoader.displayImage(R.drawable.item_intimate_brown, holder?.getView<ImageView>(R.id.iv_special_care_tag))
            } else {
                holder?.getView<ImageView>(R.id.iv_special_care_tag)?.visibility = View.GONE
            }
            imageLoader.displayUrlWithOptions(item?.user?.portraits?.getPortrait(3), holder?.getView<ImageView>(R.id.iv_special_care_icon), ImageOptions.whiteBorderDefaultOptions())
            holder?.getView<TextView>(R.id.tv_special_care_nickname)?.let {
                val nickName = item?.user?.nickname
                // Same cut as in the manager row: 8 or more characters become the first 7 plus
                // "...", and a null name leaves the text empty.
                it.text = if ((nickName?.length ?: 0) >= 8) "${nickName?.substring(0, 7)}..." else nickName
            }
            holder?.getView<TextView>(R.id.tv_special_care_id)?.text = "ID:${item?.user?.bidFormat}"
            holder?.getView<TextView>(R.id.tv_special_care_score)?.let {
                // A missing score is formatted as 0.
                val score = item?.intimate?.scoreFormat ?: 0f
                it.text = "守护值:${NumberFormatter.formatCount(score.toInt(), 10000.0, 1)}"
        }
        }

}
