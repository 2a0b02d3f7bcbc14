package unnamed

import io.reactivex.functions.Consumer

internal class PullBlackLoadingConsumer<T>(private val listener: PullBlackClickListener) : Consumer<T> {
  override fun accept(subscription: T) {
    // Throws ClassCastException unless the value is a SubscriptionHandle.
    showLoading(subscription as SubscriptionHandle)
  }

  private fun showLoading(subscription: SubscriptionHandle) {
    SkeletonDI.appCmp()
      .getLoadingDisplay()
      .showLoading(listener.context)
  }
}
