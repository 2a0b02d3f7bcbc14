/*
 * Builds and starts the change-order screen from a loaded order detail, after hiding the loading
 * indicator. An order with a positive preOrderId is refused with a toast. Otherwise its display
 * fields are written into the caller's Bundle, which is passed on as intent extras.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.privetix.hunter.order.data.entity.OrderDetailResponse
import com.privetix.hunter.order.view.activity.ChangeOrderActivity

internal class ChangeOrderLauncher(private val context: Context, private val params: Bundle,
    private val orderId: String) : Function1<OrderDetailResponse, Unit> {
  override fun invoke(response: OrderDetailResponse) {
    launchChangeOrder(response)
  }

  private fun launchChangeOrder(response: OrderDetailResponse) {
    SkeletonDI.appCmp()
      .getLoadingDisplay()
      .hideLoading()
    // A positive preOrderId marks an order that was already transferred. For example, 0 lets it
    // continue, while 12 stops here with the toast.
    if (response.order.getPreOrderId().toInt() > 0) {
      ToastUtils3.showToast(context, "该订单已经转过单了！")
    } else {
      // The category, service type, number and unit are joined with no separator between them.
      val formattedOrderInfo = response.order.getCategoryName() + response.order.getServiceTypeFormat() + response.order.getNumber() + response.order.getUnit()
      // The params Bundle passed in is modified in place, so the caller sees these keys
      // afterwards.
      params.putString(OrderParamKeys.formattedOrderInfoKey, formattedOrderInfo)
      params.putInt(OrderParamKeys.genderKey, response.hunter.gender)
      params.putString(OrderParamKeys.payMoneyKey,
          response.order.getPayMoneyFormat().toString())
      params.putString(OrderParamKeys.orderIdKey, orderId)
      params.putInt(OrderParamKeys.isQuickOrderKey, response.order.getIsRapid())
      val intent = IntentBuilder.newIntent(context, ChangeOrderActivity::class.java).putExtras(
          params)
      // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. An Activity
      // context keeps the new screen in its own task.
      if (context !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }
      context.startActivity(intent)
    }
  }
}
