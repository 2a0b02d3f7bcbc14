package unnamed

import com.privetix.skeleton.modules.promotion.entity.PromotionAccountInfoEntity
import com.privetix.skeleton.modules.promotion.entity.PromotionCouponInfoEntity

/**
 * Account screen view. Account info, coupon info and balance each arrive through separate calls.
 */
interface PromotionAccountView : PromotionSettingView2 {

    /**
     * 显示账户信息
     *
     * @param account
     */
    fun showAccountInfo(account: PromotionAccountInfoEntity)

    fun showCouponInfo(couponInfo: PromotionCouponInfoEntity)

    /**
     * 显示余额信息
     *
     * @param balance
     * @param couponCount
     * @param time
     */
    fun showAccountBalance(balance: String, couponCount: String, time: Long)

    /**
     * 设置加载视图可见性
     *
     * @param visible
     */
    fun setLoadingVisible(visible: Boolean)
}
