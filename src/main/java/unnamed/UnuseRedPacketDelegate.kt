/*
 * Row delegate for coupon items whose seleceRedPacketType is 0. It only binds the item's selected
 * flag to the selection icon.
 */
package unnamed

import android.widget.ImageView

import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.promotion.entity.PromotionCouponEntity

class UnuseRedPacketDelegate : ItemViewDelegate<PromotionCouponEntity> {

    override fun getItemViewLayoutId() = R.layout.item_select_unuse_red_packet

    override fun isForViewType(entity: PromotionCouponEntity?, position: Int): Boolean {
        return entity != null && entity.seleceRedPacketType == 0
    }

    /**
     * A null entity shows the icon as not selected.
     */
    override fun convert(holder: ViewHolder?, entity: PromotionCouponEntity?, position: Int) {
        (holder?.getView(R.id.iv_select) as ImageView?)?.isSelected = entity?.isSelected ?: false
    }
}
