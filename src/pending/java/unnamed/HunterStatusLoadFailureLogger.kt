package unnamed

internal object HunterStatusLoadFailureLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        logHunterStatusFailure(it)
    }

    /**
     * Logs only the error message; a null message is written as "null".
     */
    fun logHunterStatusFailure(it: Throwable) {
        LogUtil.logCallerMessage("加载猎人状态失败，" + it.message)
    }
}
