/*
 * Failure path for adding a user to the blacklist. It hides loading, prints the stack trace and
 * toasts a failure message using the listener's context.
 */
package unnamed

internal class PullBlackErrorHandler(private val listener: PullBlackClickListener) : Function1<Throwable, Unit> {
  override fun invoke(error: Throwable) {
    showPullBlackError(error)
  }

  private fun showPullBlackError(error: Throwable) {
    SkeletonDI.appCmp()
      .getLoadingDisplay()
      .hideLoading()
    error.printStackTrace()
    ToastUtils3.showToast(listener.context, "拉黑失败")
  }
}
