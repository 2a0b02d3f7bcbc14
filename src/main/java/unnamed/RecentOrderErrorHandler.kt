/*
 * Logs failures of the recent-order query without showing anything to the user. A
 * DataRuntimeException's message goes to the logger, and any other error's stack trace is printed.
 */
package unnamed

internal object RecentOrderErrorHandler : Function1<Throwable, Unit> {
  override fun invoke(error: Throwable) {
    logRecentOrderError(error)
  }

  private fun logRecentOrderError(error: Throwable) {
    if (error is DataRuntimeException) {
      Logger2.logCallerMessage("查询最近订单失败， ${error.message}")
    } else {
      error.printStackTrace()
    }
  }
}
