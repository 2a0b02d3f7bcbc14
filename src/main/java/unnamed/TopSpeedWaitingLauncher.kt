/*
 * Starts the top-speed waiting screen for an order. It passes the order entity and its formatted
 * service type as extras.
 */
package unnamed

import android.content.Context
import android.content.Intent

import com.privetix.hunter.order.view.activity.quickorder.TopSpeedWaitingActivity
import com.privetix.skeleton.modules.order.entity.OrderEntity

internal class TopSpeedWaitingLauncher(private val context: Context) : Function1<OrderEntity, Unit> {
  override fun invoke(orderEntity: OrderEntity) {
    launchTopSpeedWaiting(orderEntity)
  }

  private fun launchTopSpeedWaiting(orderEntity: OrderEntity) {
    // FLAG_ACTIVITY_NEW_TASK is always added, so this launch works from any Context, including
    // non-Activity ones.
    context.startActivity(
        IntentBuilder.newIntent(context, TopSpeedWaitingActivity::class.java,
            Pair(OrderParamKeys.orderKey, orderEntity),
            Pair(OrderParamKeys.orderTypeKey, orderEntity.getServiceTypeFormat())).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK))
  }
}
