/*
 * Receives the user's wallet balance and adds the order title, that balance and the order price to
 * the caller's Bundle, which is modified in place. It then starts the new-user push payment screen
 * with those extras.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.privetix.hunter.order.view.activity.PayPushNewUserServiceActivity

internal class PayPushNewUserLauncher(private val params: Bundle, private val orderTitle: String,
    private val orderPrice: Int, private val context: Context) : Function1<Long, Unit> {
  override fun invoke(userWalletMoney: Long) {
    launchPayPushNewUser(userWalletMoney)
  }

  private fun launchPayPushNewUser(userWalletMoney: Long) {
    params.putString(OrderParamKeys.orderTitleKey, orderTitle)
    params.putLong(OrderParamKeys.walletBalanceKey, userWalletMoney)
    params.putInt(OrderParamKeys.orderPriceKey, orderPrice)
    val intent = IntentBuilder.newIntent(context, PayPushNewUserServiceActivity::class.java).putExtras(
        params)
    // Only an Activity can receive a result, so that case uses request code 1234. Any other
    // context starts the screen without expecting a result back.
    if (context is Activity) {
      context.startActivityForResult(intent, 1234)
    } else {
      context.startActivity(intent)
    }
  }
}
