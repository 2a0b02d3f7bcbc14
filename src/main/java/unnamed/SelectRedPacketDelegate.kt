/*
 * Row delegate for selectable coupons whose seleceRedPacketType is 1. It binds the selection
 * state, amount, threshold, name, usage range and formatted end date. A near-expiry marker is
 * shown when DateUtils2.isWithinTwoDays reports true for the end time.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.promotion.entity.PromotionCouponEntity

class SelectRedPacketDelegate : ItemViewDelegate<PromotionCouponEntity> {

    override fun getItemViewLayoutId() = R.layout.item_select_red_packet

    override fun isForViewType(entity: PromotionCouponEntity?, position: Int): Boolean {
        return entity != null && entity.seleceRedPacketType == 1
    }

    override fun convert(holder: ViewHolder?, entity: PromotionCouponEntity?, position: Int) {
        // A null entity leaves the row's previous contents unchanged.
        if (entity == null) return
        (holder?.getView(R.id.iv_select) as ImageView?)?.isSelected = entity.isSelected
        (holder?.getView(R.id.tv_price) as TextView?)?.text = entity.valueFormat.toString()
        (holder?.getView(R.id.tv_price_need) as TextView?)?.text = "满" + entity.limitValueFormat + "可用"
        (holder?.getView(R.id.tv_red_packet_name) as TextView?)?.text = entity.name + "红包"
        (holder?.getView(R.id.tv_use_zone) as TextView?)?.text = "使用范围：" + entity.useRange
        (holder?.getView(R.id.tv_use_time) as TextView?)?.text = "有效期至：" + DateUtils2.formatDateDot(entity.endTime)
        // Both branches set visibility, because a recycled row would otherwise keep the marker
        // from an earlier item.
        if (DateUtils2.isWithinTwoDays(entity.endTime)) {
            (holder?.getView(R.id.iv_almost_over_due) as ImageView?)?.visibility = View.VISIBLE
        } else {
            (holder?.getView(R.id.iv_almost_over_due) as ImageView?)?.visibility = View.GONE
        }
    }
}
