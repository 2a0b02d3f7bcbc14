/*
 * Reports a failed lock as a formatted toast. The toast combines a fixed label, the error code
 * parsed from the throwable and its message.
 */
package unnamed

class LockFailedHandler private constructor() : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        onLockFailed(it)
    }

    fun onLockFailed(it: Throwable) {
        // A null throwable message becomes an empty string, so the formatter always gets text.
        AppUtils.showFormattedToast("锁定失败", ResponseParser.getErrorCode(it), it.message ?: "")
    }

    companion object {
        val instance = LockFailedHandler()
    }
}
