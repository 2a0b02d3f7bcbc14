/*
 * On click, requests pullBlacklist for bid and shows loading on subscribe. It then passes results
 * to success and error handlers, which read bid, context and isBlack back from this listener.
 */
package unnamed

import android.content.Context
import android.view.View

internal class PullBlackClickListener(private val navigator: OrderNavigator,
    val bid: String, val context: Context,
    val isBlack: Boolean) : View.OnClickListener {
  override fun onClick(view: View?) {
    val disposable = navigator.business
      .pullBlacklist(bid)
      .doOnSubscribe(
          PullBlackLoadingConsumer(this)
      )
    RxUtils.subscribe(disposable,
        PullBlackErrorHandler(this),
        onNext = PullBlackSuccessHandler(this))
  }
}
