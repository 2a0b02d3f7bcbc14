/*
 * Row delegate for promotion records whose itemType is 1. Each row shows the record's time tag and
 * a spend summary with a colored click count.
 */
package unnamed

import android.graphics.Color
import android.widget.TextView

import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.promotion.entity.PromotionRecordEntity
import com.privetix.tools.view.SpannableStringUtils

class PromotionTimeTagDelegate : ItemViewDelegate<PromotionRecordEntity> {

    override fun getItemViewLayoutId(): Int = R.layout.item_promotion_time_tag

    override fun isForViewType(entity: PromotionRecordEntity?, position: Int): Boolean {
        return entity != null && entity.itemType == 1
    }

    /**
     * Builds one spanned line: a grey label containing the price, the count in red, and a grey
     * suffix. For example, totalPrice 12.5 and totalNumber 3 give the price label ending "¥12.5",
     * then " 3" in red, then the suffix. A null entity makes the concatenations read "null".
     */
    override fun convert(holder: ViewHolder?, entity: PromotionRecordEntity?, position: Int) {
        (holder?.getView(R.id.tv_time) as TextView?)?.text = entity?.timeTag

        (holder?.getView(R.id.tv_cost) as TextView?)?.text = SpannableStringUtils.Builder()
            .append("推广消费¥" + entity?.totalPrice + "，新增点击用户")
            .setForegroundColor(Color.parseColor("#999999"))
            .append(" " + entity?.totalNumber)
            .setForegroundColor(Color.parseColor("#ff2741"))
            .append("人")
            .setForegroundColor(Color.parseColor("#999999"))
            .create()
    }
}
