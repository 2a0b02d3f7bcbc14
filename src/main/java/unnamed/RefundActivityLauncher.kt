/*
 * Turns a loaded order detail into extras for the refund screen and starts it, after hiding the
 * loading indicator. It compares the order's payer with the signed-in user id to decide which side
 * the current user is on. From that it picks the other party's nickname, avatar and bid. Every
 * value goes into the caller's Bundle, which is modified in place.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.privetix.hunter.order.data.entity.OrderDetailResponse
import com.privetix.hunter.order.view.activity.RefundActivity

internal class RefundActivityLauncher(private val params: Bundle, private val orderId: String,
    private val context: Context) : Function1<OrderDetailResponse, Unit> {
  override fun invoke(response: OrderDetailResponse) {
    launchRefund(response)
  }

  private fun launchRefund(response: OrderDetailResponse) {
    SkeletonDI.appCmp()
      .getLoadingDisplay()
      .hideLoading()
    // isHunter becomes true when the payer differs from the current user id. In that case the
    // counterparty shown is the order's user; otherwise it is the hunter.
    var isHunter = false
    if (response.order.getPayBid() != SkeletonDI.appCmp()
        .getAccountManager()
        .getUserId()
    ) {
      isHunter = true
    }
    // A transferred order takes precedence over a rapid one. preOrderId 5 with isRapid 1 gets the
    // transfer prefix, and preOrderId 0 with isRapid 1 gets the quick-order prefix. With neither,
    // the prefix stays empty.
    var exTitle = ""
    if (response.order.getPreOrderId().toInt() > 0) {
      exTitle = "转单-"
    } else if (response.order.getIsRapid() == 1) {
      exTitle = "快单-"
    }
    val formattedOrderInfo = exTitle + response.order.getCategoryName() + response.order.getServiceTypeFormat() + response.order.getNumber() + response.order.getUnit()
    params.putString(OrderParamKeys.formattedOrderInfoKey, formattedOrderInfo)
    params.putLong(OrderParamKeys.payMoneyKey, response.order.getPayMoney())
    params.putString(OrderParamKeys.payMoneyFormatKey, response.order.getPayMoneyFormat())
    params.putString(OrderParamKeys.orderIdKey, orderId)
    params.putLong(OrderParamKeys.orderOriginalPriceKey, response.order.getOriginalPrice())
    // These three values always come from the same party, so nickname, avatar and bid stay
    // consistent with each other.
    params.putString(OrderParamKeys.nicknameKey,
        if (isHunter) response.user.nickname else response.hunter.nickname)
    params.putString(OrderParamKeys.userImgKey,
        if (isHunter) response.user.getNormal140() else response.hunter.getNormal140())
    params.putString(OrderParamKeys.bidKey,
        if (isHunter) response.user.bid else response.hunter.bid)
    params.putBoolean(OrderParamKeys.isHunterKey, isHunter)
    params.putBoolean(OrderParamKeys.isQuickOrderKey, response.order.getIsRapid() == 1)
    params.putBoolean(OrderParamKeys.isTransformOrderKey,
        response.order.getPreOrderId().toInt() > 0)
    // A non-Activity context gets FLAG_ACTIVITY_NEW_TASK so that startActivity can run outside an
    // existing activity task.
    val intent = IntentBuilder.newIntent(context, RefundActivity::class.java).putExtras(params)
    if (context !is Activity) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
  }
}
