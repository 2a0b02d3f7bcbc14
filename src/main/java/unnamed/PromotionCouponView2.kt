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

    /**
     * The coupon page (WebUrls.couponAltUrl) for the given service categories and service type,
     * as a web page asks for it; showShare is the web page's share flag.
     */
    fun openCouponPage(context: Context, categoryIds: String, couponId: String, serviceType: String, showShare: Boolean) {
        val url = StringBuilder(WebUrls.couponAltUrl)
                .append("?categoryIds=").append(java.net.URLEncoder.encode(categoryIds, "UTF-8"))
                .append("&serviceType=").append(java.net.URLEncoder.encode(serviceType, "UTF-8"))
        if (couponId.isNotEmpty()) {
            url.append("&couponId=").append(java.net.URLEncoder.encode(couponId, "UTF-8"))
        }
        SkeletonDI.getInstance().getWebRouter().openH5Page(context, url.toString(), false, showShare)
    }

    /** openCouponPage by the name the weex bridge uses. */
    fun openCoupon(context: Context, categoryIds: String, couponId: String, serviceType: String, showShare: Boolean) =
            openCouponPage(context, categoryIds, couponId, serviceType, showShare)

    /** The hunter's "my service" web page. */
    fun openMyService(context: Context) {
        SkeletonDI.getInstance().getWebRouter().openH5Page(context, WebUrls.myServiceAltUrl, false, false)
    }

    /** A promotion: its hunter list with that promotion selected (openCouponLink). */
    fun openPromotionDetail(context: Context, promotionId: String) = openCouponLink(context, promotionId)

    /** The confession wall (the home page router's ConfessionWallActivity). */
    fun openProfess(context: Context) = SkeletonDI.getInstance().getShareNavigator().openConfessionWall(context)

    /** The confession-wall send dialog (the home page router's). */
    fun showConfessionDialog(context: Context, fragmentManager: android.support.v4.app.FragmentManager, data: ConfessionData) =
            SkeletonDI.getInstance().getShareNavigator().showConfessionDialog(context, fragmentManager, data)

    /** The promotion record page (showCouponPage), as a web page's goToRecord link opens it. */
    fun openRecord(context: Context) = showCouponPage(context)
}
