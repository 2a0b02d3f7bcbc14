/*
 * Displays the shared loading indicator in the held context whenever the stream it is attached to
 * receives its subscription.
 */
package unnamed

import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription
import android.content.Context

internal class LoadingDisplayConsumerFourth<T>(private val context: Context) : Consumer<T> {
  override fun accept(subscription: T) {
    // Throws ClassCastException unless the value is a Subscription.
    showLoading(subscription as Subscription)
  }

  /**
   * The Subscription parameter is ignored, and the only input that matters is the context captured
   * by the constructor.
   */
  private fun showLoading(subscription: Subscription) {
    SkeletonDI.appCmp()
      .getLoadingDisplay()
      .showLoading(context)
  }
}
