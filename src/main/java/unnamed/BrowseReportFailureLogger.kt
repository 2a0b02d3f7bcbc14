/*
 * Logs a browse-report failure through Logger2.logCallerMessage as a fixed Chinese prefix joined
 * to the throwable's message.
 */
package unnamed

internal object BrowseReportFailureLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        logBrowseReportFailure(it)
    }

    fun logBrowseReportFailure(it: Throwable) {
        Logger2.logCallerMessage("浏览猎人上报数据失败，" + it.message)
    }
}
