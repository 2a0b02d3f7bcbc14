/*
 * Logs a failed chat report through Logger2.logCallerMessage, with a fixed prefix joined to the
 * error message.
 */
package unnamed

internal object ReportChatFailureLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        logReportFailure(it)
    }

    fun logReportFailure(it: Throwable) {
        Logger2.logCallerMessage("上报聊天失败 " + it.message)
    }
}
