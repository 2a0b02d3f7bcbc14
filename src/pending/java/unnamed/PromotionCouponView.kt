package unnamed

import com.privetix.skeleton.modules.promotion.entity.PromotionCouponEntity

/**
 * Coupon list view, where isAppend controls how a new page is shown.
 */
interface PromotionCouponView : PromotionSettingView2 {

    /**
     * 显示优惠券列表
     *
     * @param list
     * @param isAppend
     */
    fun showCouponList(list: List<PromotionCouponEntity>, isAppend: Boolean)

    /**
     * 设置加载可见性
     *
     * @param visible
     */
    fun setLoadingVisible(visible: Boolean)

}
