/*
 * Starts the quick-pay screen after hiding the loading indicator. It passes the received coupon
 * list, the order config read at launch time and the caller's Bundle extras.
 */
package unnamed

import android.content.Context
import android.os.Bundle

import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.hunter.order.view.activity.quickorder.QuickPayActivity


/**
 * The config is read through the function when launching, so later reassignments are picked up.
 */
internal class QuickPayLauncher(private val context: Context,
    private val sortedOrderConfig: () -> List<*>,
    private val params: Bundle) : Function1<List<CouponEntity>, Unit> {
  override fun invoke(list: List<CouponEntity>) {
    launchQuickPay(list)
  }

  private fun launchQuickPay(list: List<CouponEntity>) {
    SkeletonDI.appCmp().loadingDisplay.hideLoading()
    // The params extras are merged with putExtras after the intent is built, so they are added on
    // top of whatever the builder already placed there.
    context.startActivity(IntentBuilder.newIntent(context, QuickPayActivity::class.java,
        Pair(OrderParamKeys.orderCouponListKey, list),
        Pair("config", sortedOrderConfig())).putExtras(params))
  }
}
