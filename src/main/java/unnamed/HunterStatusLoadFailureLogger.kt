/*
 * Logs a failed hunter-status load through Logger2.logCallerMessage as a fixed prefix followed by
 * the throwable's message.
 */
package unnamed

internal object HunterStatusLoadFailureLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        logHunterStatusFailure(it)
    }

    fun logHunterStatusFailure(it: Throwable) {
        Logger2.logCallerMessage("加载猎人状态失败，" + it.message)
    }
}
