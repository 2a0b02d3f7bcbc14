/*
 * Error callback for the FAQ load: logs a fixed caller message, then prints the stack trace.
 */
package unnamed

internal object FaqLoadErrorHandler : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        logError(t)
    }

    private fun logError(t: Throwable) {
        Logger2.logCallerMessage("加载客服FAQ数据失败")
        t.printStackTrace()
    }
}
