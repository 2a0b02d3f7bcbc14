package unnamed

import android.content.Context
import android.content.Intent
import android.support.v4.app.DialogFragment
import com.privetix.skeleton.modules.promotion.entity.PromotionCouponEntity
import com.privetix.skeleton.modules.weex.entity.RedCouponInfo

/**
 * Extends LoadingStateView, so implementers also take on its loading-state members alongside these
 * coupon views.
 */
interface PromotionCouponView2 : LoadingStateView {
    fun showCouponPage(context: Context)
    /**
     * The coupon entity is nullable here and in showRedCouponDialog, so implementations must
     * render a result without it.
     */
    fun showCouponDiscount(context: Context, price: Float, promotionCouponEntity: PromotionCouponEntity?)
    fun showRedCouponDialog(context: Context, price: Float, redCouponInfo: RedCouponInfo, promotionCouponEntity: PromotionCouponEntity?)
    fun showRedCouponInfo(context: Context, redCouponInfo: RedCouponInfo)
    fun showCouponMessage(context: Context, msg: String)

    fun showCouponState(context: Context, isStartSend: Boolean)
    /**
     * Price arrives as a String here, unlike the Float prices taken by the display methods above.
     */
    fun saveCouponRecord(bigSellerId: String, orderNo: String, price: String)
    /**
     * Returns the Intent instead of starting it, leaving the launch to the caller.
     */
    fun createCouponIntent(context: Context): Intent
    fun openCouponLink(context: Context, url: String)
    fun showCouponRules(context: Context)
    fun getCouponDialog(): DialogFragment
    fun showCouponHistory(context: Context)
    fun getCouponPresenter(): PromotionSpreadTracker
    fun showCouponTips(context: Context)
    fun getCouponStatistics(): PromotionRepository
    fun showCouponBanner(context: Context)

    fun closeCouponPage(context: Context)
    fun showCouponEmpty(context: Context)
    fun showCouponLoading(context: Context)
    fun showCouponError(context: Context)
    fun showCouponSuccess(context: Context)
}
