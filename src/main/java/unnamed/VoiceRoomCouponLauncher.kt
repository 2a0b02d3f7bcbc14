/*
 * Success callback for a dispatch-order coupon load. It dismisses the shared loader, puts the
 * coupons into the caller's Bundle (changed in place), and starts
 * VoiceRoomDispatchOrderPayActivity with it.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.privetix.hunter.order.data.entity.DispatchOrderCouponList
import com.privetix.hunter.order.view.activity.VoiceRoomDispatchOrderPayActivity

class VoiceRoomCouponLauncher(private val params: Bundle, private val context: Context) : (DispatchOrderCouponList) -> Unit {
    private fun launchWithCoupons(couponList: DispatchOrderCouponList) {
        SkeletonDI.appCmp().loader().dismiss()
        // Uses the literal "coupon_list", not OrderParamKeys.orderCouponListKey
        // ("order_coupon_list"). The receiving screen must read this exact string.
        params.putParcelableArray("coupon_list", couponList.CouponList.toTypedArray())

        context.startActivity(IntentBuilder.build(context, VoiceRoomDispatchOrderPayActivity::class.java).apply {
            putExtras(params)
        })
    }

    override fun invoke(couponList: DispatchOrderCouponList) {
        launchWithCoupons(couponList)
    }
}
