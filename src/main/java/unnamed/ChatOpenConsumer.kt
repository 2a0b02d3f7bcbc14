/*
 * Opens the order-matched dialog for the first user in a non-empty list. The dialog is shown on
 * the activity currently at the top of the app's activity stack.
 */
package unnamed

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.privetix.hunter.order.data.entity.OrderCacheResponseUpScore

internal object ChatOpenConsumer : Function1<List<OrderCacheResponseUpScore>, Unit> {
  override fun invoke(userList: List<OrderCacheResponseUpScore>) {
    openChatIfNotEmpty(userList)
  }

  private fun openChatIfNotEmpty(userList: List<OrderCacheResponseUpScore>) {
    // An empty list becomes a DataRuntimeException with an empty message, so the surrounding
    // stream's error path runs instead.
    if (userList.isEmpty()) {
      throw DataRuntimeException("", -1, -1)
    }
    val activity =
      SkeletonDI.appCmp().activityStackManager.currentActivity
    // A support fragment manager is needed, so if the current activity is not an
    // AppCompatActivity, or is null, nothing is shown.
    if (activity is AppCompatActivity) {
      val args = Bundle()
      args.putString(OrderParamKeys.orderTypeKey, GameLabelKeys.upRankLabel)
      // Only the first element is read. A null user puts null values into the Bundle.
      args.putString(OrderParamKeys.bidKey, userList[0].user?.bid)
      args.putString(OrderParamKeys.nicknameKey, userList[0].user?.nickname)
      args.putString(OrderParamKeys.userImgKey, userList[0].user?.normal80)
      OrderMatchedDialog.show(activity.supportFragmentManager, args)
    }
  }
}
