package unnamed

import io.reactivex.functions.Consumer
import android.content.Context

internal class LoadingDisplayConsumerThird<T>(private val context: Context) : Consumer<T> {
  override fun accept(subscription: T) {
    // Throws ClassCastException unless the value is a SubscriptionHandle.
    showLoading(subscription as SubscriptionHandle)
  }

  private fun showLoading(subscription: SubscriptionHandle) {
    SkeletonDI.appCmp()
      .getLoadingDisplay()
      .showLoading(context)
  }
}
