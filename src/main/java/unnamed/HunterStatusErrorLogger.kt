/*
 * Error handler for loading the hunter status; it logs only the exception message.
 */
package unnamed

internal object HunterStatusErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Logger2.logCallerMessage("加载猎人状态失败，" + it.message)
    }
}
