package unnamed

import com.privetix.skeleton.modules.promotion.entity.PromotionCouponEntity

/**
 * Coupon list view, where refresh tells a replaced list from an appended page; it also shows the
 * loading, empty, network-error and error states.
 */
interface PromotionCouponView : BaseView {

    /**
     * 显示优惠券列表
     *
     * @param list
     * @param refresh
     */
    fun showCouponList(list: MutableList<PromotionCouponEntity>, refresh: Boolean)

    /**
     * 设置加载可见性
     *
     * @param visible
     */
    fun setLoadingVisible(visible: Boolean)

    fun setLoadMoreEnabled(enabled: Boolean)

    fun showMessage(content: String)

    /** Shows the loading state (true) or ends it (false). */
    fun onLoadComplete(success: Boolean)

    fun showEmptyState(empty: Boolean)

    fun showNetworkError(error: Boolean)

    fun showErrorStatus(show: Boolean, messageRes: Int)
}
