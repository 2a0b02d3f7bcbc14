/*
 * A doOnSubscribe hook for the pull-black request that shows the shared loading indicator using
 * the owning listener's context. Apart from the cast, the Subscription is not used.
 */
package unnamed

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

internal class PullBlackLoadingConsumer<T>(private val listener: PullBlackClickListener) : Consumer<T> {
  override fun accept(subscription: T) {
    // Throws ClassCastException unless the value is a Subscription.
    showLoading(subscription as Subscription)
  }

  private fun showLoading(subscription: Subscription) {
    SkeletonDI.appCmp()
      .getLoadingDisplay()
      .showLoading(listener.context)
  }
}
