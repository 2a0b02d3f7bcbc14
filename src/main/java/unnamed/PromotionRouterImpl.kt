/*
 * Turns each PromotionCouponView2 call into navigation. Most methods build an Intent for one
 * promotion activity, attach extras under fixed string keys and start it from the given Context. A
 * few return an object instead: a dialog, an Intent that is not started, a stats tracker or the
 * service singleton. The red-packet selector and the settings screen start for a result when the
 * Context is an Activity, using request codes 10018 and 10086, so that Activity's onActivityResult
 * gets the outcome. No state is kept between calls.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.DialogFragment
import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import com.privetix.hunter.promotionlibrary.order.activity.ApplyPromoteOrderServiceActivity
import com.privetix.hunter.promotionlibrary.order.activity.ApplyPromoteOrderServiceListActivity
import com.privetix.hunter.promotionlibrary.order.activity.PromoteOrderHunterListActivity
import com.privetix.hunter.promotionlibrary.view.activity.HunterPromotionServiceActivity
import com.privetix.hunter.promotionlibrary.view.activity.MyPromotionAccountActivity
import com.privetix.hunter.promotionlibrary.view.activity.MyPromotionServiceActivity
import com.privetix.hunter.promotionlibrary.view.activity.MyPromotionSettingActivity
import com.privetix.hunter.promotionlibrary.view.activity.MyPushNewUserServiceActivity
import com.privetix.hunter.promotionlibrary.view.activity.PromotionRecordActivity
import com.privetix.hunter.promotionlibrary.view.activity.PushNewUserInteractActivity
import com.privetix.hunter.promotionlibrary.view.activity.PushNewUserRecordActivity
import com.privetix.hunter.promotionlibrary.view.activity.RechargeRecordActivity
import com.privetix.hunter.promotionlibrary.view.activity.SelectRedPacketActivity
import com.privetix.skeleton.modules.promotion.entity.PromotionCouponEntity
import com.privetix.skeleton.modules.weex.entity.RedCouponInfo
import io.reactivex.rxkotlin.subscribeBy

/**
 * 推广[路由]
 */
class PromotionRouterImpl : PromotionCouponView2 {



    /**
     * Left empty because this router keeps no loading state or resources, so showLoading,
     * hideLoading and showError have nothing to do.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError() {

    }

    /**
     * Opens the red-packet selector with the order price and the current coupon, which may be
     * null. showRedCouponDialog and showRedCouponInfo use the same request code 10018, so the
     * result handler cannot tell the three callers apart by code.
     */
    override fun showCouponDiscount(context: Context, orderPrice: Float, coupon: PromotionCouponEntity?) {
        val intent = Intent(context, SelectRedPacketActivity::class.java)
        intent.putExtra("ORDER_PRICE", orderPrice)
        intent.putExtra("OLD_COUPON", coupon)
        // Only an Activity can receive a result. Any other Context starts the screen plainly, and
        // no selection comes back.
        if (context is Activity) {
            context.startActivityForResult(intent, 10018)
        } else {
            context.startActivity(intent)
        }
    }

    /**
     * Works like showCouponDiscount but also passes redCouponInfo under coupon_info. The extra
     * keys are literals repeated in all three selector methods, so renaming one means changing
     * each.
     */
    override fun showRedCouponDialog(context: Context, price: Float, redCouponInfo: RedCouponInfo, oldCoupon: PromotionCouponEntity?) {
        val intent = Intent(context, SelectRedPacketActivity::class.java)
        intent.putExtra("ORDER_PRICE", price)
        intent.putExtra("OLD_COUPON", oldCoupon)
        intent.putExtra("coupon_info", redCouponInfo)
        if (context is Activity) {
            context.startActivityForResult(intent, 10018)
        } else {
            context.startActivity(intent)
        }
    }

    /**
     * Takes the price and the previous coupon from redCouponInfo itself rather than from separate
     * arguments, then adds the whole object as coupon_info.
     */
    override fun showRedCouponInfo(context: Context, redCouponInfo: RedCouponInfo) {
        val intent = Intent(context, SelectRedPacketActivity::class.java)
        intent.putExtra("ORDER_PRICE", redCouponInfo.price)
        intent.putExtra("OLD_COUPON", redCouponInfo.redCouponData)
        intent.putExtra("coupon_info", redCouponInfo)
        if (context is Activity) {
            context.startActivityForResult(intent, 10018)
        } else {
            context.startActivity(intent)
        }
    }

    override fun showCouponPage(context: Context) {
        context.startActivity(Intent(context, PromotionRecordActivity::class.java))
    }

    /**
     * Returns PromotionAdDialog.newInstance() without showing it; the caller shows it.
     */
    override fun getCouponDialog(): DialogFragment {
        return PromotionAdDialog.newInstance();
    }

    /**
     * Builds the RechargeRecordActivity intent without starting it, so the caller can add flags or
     * start it for a result. showCouponRules starts the same activity directly.
     */
    override fun createCouponIntent(context: Context): Intent {
        return Intent(context, RechargeRecordActivity::class.java)
    }

    override fun showCouponRules(context: Context) {
        context.startActivity(Intent(context, RechargeRecordActivity::class.java))
    }

    override fun showCouponHistory(context: Context) {
        context.startActivity(Intent(context, HunterPromotionServiceActivity::class.java))
    }

    override fun showCouponTips(context: Context) {
        context.startActivity(Intent(context, MyPromotionServiceActivity::class.java))
    }

    /**
     * Delegates with isChange false, so the settings screen opens with showBudget set to false.
     */
    override fun showCouponBanner(context: Context) {
        showCouponState(context , false)

    }

    /**
     * isChange is passed as the showBudget extra. From an Activity, the screen starts with request
     * code 10086, which is separate from the selector's 10018.
     */
    override fun showCouponState(context: Context, isChange: Boolean) {
        val intent = Intent(context, MyPromotionSettingActivity::class.java)
        intent.putExtra("showBudget", isChange)
        if (context is Activity) {
            context.startActivityForResult(intent,
                    10086)
        } else {
            context.startActivity(intent)
        }
    }

    /**
     * Like the other one-line launchers, this starts its target with no extras and requests no
     * result.
     */
    override fun closeCouponPage(context: Context) {
        context.startActivity(Intent(context, MyPromotionAccountActivity::class.java))
    }

    override fun showCouponEmpty(context: Context) {
        context.startActivity(Intent(context, MyPushNewUserServiceActivity::class.java))
    }

    override fun showCouponLoading(context: Context) {
        context.startActivity(Intent(context, PushNewUserRecordActivity::class.java))
    }

    override fun showCouponError(context: Context) {
        context.startActivity(Intent(context, PushNewUserInteractActivity::class.java))
    }

    /**
     * 上报推广状态，结果忽略
     */
    override fun saveCouponRecord(spreadBid: String, spreadStatus: String, spreadPosition: String) {
        // The empty onError in subscribeBy stops a failed report from reaching RxJava's global
        // error handler. The returned Disposable is not kept, so the request cannot be cancelled
        // from here.
        val observable = PromotionService.getInstance()
            .reportSpreadClick(spreadBid, spreadStatus, spreadPosition)
            .doOnSubscribe { }
        observable.subscribeBy(onError = { }, onNext = { })


    }



    /**
     * Returns the shared RenviLinPromotionStatsManager instance, typed as PromotionSpreadTracker.
     */
    override fun getCouponPresenter(): PromotionSpreadTracker {
        return RenviLinPromotionStatsManager.getInstance()
    }

    override fun showCouponSuccess(context: Context) {
        context.startActivity(Intent(context, ApplyPromoteOrderServiceListActivity::class.java))
    }

    /**
     * Passes promoteServiceId as the intent_key_promote_service_id extra. Unlike the selector,
     * this never starts for a result, even from an Activity.
     */
    override fun showCouponMessage(context: Context, promoteServiceId: String) {
        val intent = Intent(context, ApplyPromoteOrderServiceActivity::class.java)
        intent.putExtra("intent_key_promote_service_id",promoteServiceId)
        context.startActivity(intent)
    }

    /**
     * defaultId is passed under intent_key_default_id, and the screen is started without a result.
     */
    override fun openCouponLink(context: Context, defaultId: String) {
        val intent = Intent(context, PromoteOrderHunterListActivity::class.java)
        intent.putExtra("intent_key_default_id",defaultId)
        context.startActivity(intent)
    }

    /**
     * Returns the same PromotionService singleton that saveCouponRecord reports through, typed as
     * PromotionRepository.
     */
    override fun getCouponStatistics(): PromotionRepository {
        return PromotionService.getInstance()
    }


}
