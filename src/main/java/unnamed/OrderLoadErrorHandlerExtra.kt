/*
 * Hides the shared loading indicator and chooses the toast text by type. A DataRuntimeException
 * uses its message, or fallback text when that is null. Anything else gets generic text.
 */
package unnamed

import android.content.Context

internal class OrderLoadErrorHandlerExtra(private val context: Context) : Function1<Throwable, Unit> {
  override fun invoke(error: Throwable) {
    handleError(error)
  }

  private fun handleError(error: Throwable) {
    SkeletonDI.appCmp()
      .getLoadingDisplay()
      .hideLoading()
    if (error is DataRuntimeException) {
      ToastUtils3.showToast(context, error.message ?: "数据异常")
    } else {
      ToastUtils3.showToast(context, "加载数据失败")
    }
  }
}
