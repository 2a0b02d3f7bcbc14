/*
 * Coupon list row delegate for items whose seleceRedPacketType is 3. It inflates a fixed layout
 * and binds no item data, so every such row looks the same.
 */
package unnamed

import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.promotion.entity.PromotionCouponEntity

class ExpiredRedPacketDelegate : ItemViewDelegate<PromotionCouponEntity> {

    override fun getItemViewLayoutId() = R.layout.item_select_over_due_red_packet

    override fun isForViewType(entity: PromotionCouponEntity?, position: Int): Boolean {
        // Null entities are never matched by this delegate.
        return entity != null && entity.seleceRedPacketType == 3
    }

    override fun convert(holder: ViewHolder?, entity: PromotionCouponEntity?, position: Int) {
    }
}
