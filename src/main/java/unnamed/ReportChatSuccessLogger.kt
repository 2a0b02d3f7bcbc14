/*
 * Logs a fixed chat-report success line and ignores the Boolean result, including null.
 */
package unnamed

internal object ReportChatSuccessLogger : (Boolean?) -> Unit {
    override fun invoke(it: Boolean?) {
        logReportSuccess(it)
    }

    fun logReportSuccess(it: Boolean?) {
        Logger2.logCallerMessage("上报聊天成功")
    }
}
