/*
 * Order-creation screen contract. Besides display calls, it answers queries about its own state:
 * the option and coupon counts, the chosen service and promote user (either may be null), the page
 * mode, and whether a submit is in progress.
 */
package unnamed

import android.os.Bundle
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.hunter.order.data.entity.CreateOrderOptionNew
import com.privetix.hunter.order.data.entity.HunterService
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.skeleton.modules.promotion.entity.ServicePromoteUser

interface CreateOrderView : ProgressView {
    fun showOrder(orderEntity: OrderEntity)
    fun showCouponList(data: MutableList<CouponEntity>)
    fun setLoading(loading: Boolean)
    fun showCreateOption(show: Boolean, option: CreateOrderOptionNew)

    fun getOptionCount(): Int;

    fun getCouponCount(): Int;

    /**
     * @return 数据信息
     */
    fun getService(): HunterService?;

    fun getPromoteUser(): ServicePromoteUser?;
    fun getPageMode(): Int;
    /**
     * Coupon numbers arrive in a Bundle alongside the mutable coupon list.
     */
    fun showCoupons(couponNum: Bundle, coupons: MutableList<CouponEntity>)

    /** Shows the promotion the presenter loaded for the chosen service. */
    fun showPromotionInfo()
    fun resetCountAndPrice()
    fun isSubmitting(): Boolean;


}
