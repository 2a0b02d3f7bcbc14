/*
 * Binds one row of the promotion record list, covering only entries whose itemType is 0. The row
 * shows the user's avatar and nickname, the time and place of the click, and the cost as a
 * negative amount.
 */
package unnamed

import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.promotion.entity.PromotionRecordEntity

class PromotionRecordDelegate : ItemViewDelegate<PromotionRecordEntity> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_promotion_record
    }

    override fun isForViewType(entity: PromotionRecordEntity?, position: Int): Boolean {
        // Null entries and any other itemType are left for other delegates.
        return entity != null && entity.itemType == 0
    }

    override fun convert(holder: ViewHolder?, entity: PromotionRecordEntity?, position: Int) {
        val avatar = holder?.getView<ImageView>(R.id.iv_avatar)
        if (entity != null) {
            SkeletonDI.appCmp().imageManager().displayImage(entity.user.getPortraitUrl(2), avatar,
                DisplayOptions2.whiteBorderDefaultOptions())
            // createTime is scaled by 1000 before formatting, and the click location follows the
            // formatted time.
            holder?.getView<TextView>(R.id.tv_time_tag)?.text = DateUtils2.formatTime(entity.spreadValidClickLog.createTime * 1000) +
                    "  来自" + entity.spreadValidClickLog.clickLocation
            holder?.getView<TextView>(R.id.tv_nick_name)?.text = entity.user.nickname

            val unitPriceFormat = entity.spreadValidClickLog.unitPriceFormat
            // An empty price string shows "-0.00". Otherwise the string is parsed as a Float,
            // formatted, and prefixed with a minus sign.
            holder?.getView<TextView>(R.id.tv_cost)?.text = if (unitPriceFormat.isEmpty()) "-0.00" else "-" + FormatUtils.formatFloat(java.lang.Float.valueOf(unitPriceFormat)!!)
        }
    }
}
