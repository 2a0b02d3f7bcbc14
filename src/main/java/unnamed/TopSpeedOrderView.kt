/*
 * Top speed order screen contract. It shows segments and coupons, whose lists may hold null
 * elements, plus an optional order, subtitle, notice, tips, an operate dialog and loading and
 * empty states.
 */
package unnamed

import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.hunter.order.data.entity.TopSpeedOptionSegmentEntity
import com.privetix.skeleton.modules.order.entity.OrderEntity

interface TopSpeedOrderView : ProgressView {
    fun showSegments(segments: List<TopSpeedOptionSegmentEntity?>)
    fun showOrder(order: OrderEntity?)
    fun showLoading()
    fun hideLoading()
    fun showTip(tip: String)
    fun showSubtitle(subtitle: String)
    fun showOperateDialog(dialogType: String, errorMessage: String, amount: Long, inviteOrder: OrderEntity)
    fun showCoupons(couponList: List<CouponEntity?>)
    fun showNotice(notice: String)
    fun showEmpty()
}
