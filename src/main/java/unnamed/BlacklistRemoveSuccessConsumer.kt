/*
 * Handles a successful blacklist removal. It hides the loading indicator and shows a success
 * toast, then distributes the addBlack event with the (bid, isBlack) pair given at construction.
 * The incoming Boolean is ignored.
 */
package unnamed

import android.content.Context

import com.valnetec.base.event.EventManager

internal class BlacklistRemoveSuccessConsumer(private val context: Context, private val bid: String,
    private val isBlack: Boolean) : Function1<Boolean, Unit> {
  override fun invoke(unused: Boolean) {
    onBlacklistRemoved(unused)
  }

  private fun onBlacklistRemoved(unused: Boolean) {
    SkeletonDI.appCmp()
      .getLoadingDisplay()
      .hideLoading()
    ToastUtils3.showToast(context, "已成功移出黑名单")
    EventManager.defaultAgent()
      .distribute(OrderEventNames.addBlack, bid to isBlack)
  }
}
