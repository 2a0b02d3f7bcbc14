/*
 * Success callback for a coupon list load. It dismisses the shared loader, writes the coupons into
 * the caller's Bundle, and starts PayOrderActivity with that Bundle as extras. The Bundle passed
 * to the constructor is modified in place on every call.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.hunter.order.view.activity.PayOrderActivity

class PayOrderCouponLauncher(private val params: Bundle, private val context: Context) : (List<CouponEntity>) -> Unit {
    private fun launchWithCoupons(couponList: List<CouponEntity>) {
        SkeletonDI.appCmp().loader().dismiss()
        params.putParcelableArray(OrderParamKeys.orderCouponListKey, couponList.toTypedArray())
        // The first coupon is also stored alone under orderCouponKey. An empty list stores only an
        // empty array and leaves orderCouponKey unset.
        if (couponList.isNotEmpty()) {
            params.putParcelable(OrderParamKeys.orderCouponKey, couponList[0])
        }
        context.startActivity(IntentBuilder.build(context, PayOrderActivity::class.java).apply {
            putExtras(params)
        })
    }

    override fun invoke(couponList: List<CouponEntity>) {
        launchWithCoupons(couponList)
    }
}
