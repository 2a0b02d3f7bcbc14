/*
 * Voice room order screen contract. It shows the order, voice options with an expandable flag, and
 * coupons with their numbers in a Bundle, and it exposes the selected count and the nullable
 * chosen service.
 */
package unnamed

import android.os.Bundle
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.hunter.order.data.entity.CreateVoiceRoomOrderOption
import com.privetix.hunter.order.data.entity.HunterService
import com.privetix.skeleton.modules.order.entity.OrderEntity

interface VoiceRoomOrderView : ProgressView {
    fun showOrder(orderEntity: OrderEntity)
    val selectedCount: Int
    fun showCouponList(data: List<CouponEntity>)
    fun showVoiceOptions(expandable: Boolean, options: List<CreateVoiceRoomOrderOption>)
    fun showCoupons(couponNum: Bundle, coupons: List<CouponEntity>)
    fun getService(): HunterService?
}
