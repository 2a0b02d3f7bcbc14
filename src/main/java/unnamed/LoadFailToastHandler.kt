/*
 * On a load failure, hides the shared loading indicator and shows a generic load-failed toast. The
 * error itself is neither logged nor inspected.
 */
package unnamed

import android.content.Context

internal class LoadFailToastHandler(private val context: Context) : Function1<Throwable, Unit> {
  override fun invoke(error: Throwable) {
    handleLoadError(error)
  }

  private fun handleLoadError(error: Throwable) {
    SkeletonDI.appCmp()
      .getLoadingDisplay()
      .hideLoading()
    ToastUtils3.showToast(context, "加载数据失败")
  }
}
