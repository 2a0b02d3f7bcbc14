/*
 * On successful blacklisting, hides loading and distributes the addBlack event with the listener's
 * (bid, isBlack) pair. It then shows a confirmation toast, and the Boolean result is ignored.
 */
package unnamed

import com.valnetec.base.event.EventManager

internal class PullBlackSuccessHandler(private val listener: PullBlackClickListener) : Function1<Boolean, Unit> {
  override fun invoke(unused: Boolean) {
    onPullBlackSuccess(unused)
  }

  private fun onPullBlackSuccess(unused: Boolean) {
    SkeletonDI.appCmp()
      .getLoadingDisplay()
      .hideLoading()
    EventManager.defaultAgent()
      .distribute(OrderEventNames.addBlack, listener.bid to listener.isBlack)
    ToastUtils3.showToast(listener.context, "已加入黑名单")
  }
}
