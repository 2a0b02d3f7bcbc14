/*
 * Handles a failed remove-from-blacklist call. It hides the shared loading indicator, prints the
 * stack trace, then shows a fixed failure toast in the given context.
 */
package unnamed

import android.content.Context

internal class BlacklistRemoveErrorHandler(private val context: Context) :
    Function1<Throwable, Unit> {
  override fun invoke(error: Throwable) {
    showRemoveBlacklistError(error)
  }

  private fun showRemoveBlacklistError(error: Throwable) {
    SkeletonDI.appCmp()
      .getLoadingDisplay()
      .hideLoading()
    error.printStackTrace()
    ToastUtils3.showToast(context, "移出黑名单失败")
  }
}
