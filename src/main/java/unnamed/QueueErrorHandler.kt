/*
 * Swallows the Throwable it receives without logging or rethrowing it. Only the shared companion
 * instance exists.
 */
package unnamed

class QueueErrorHandler private constructor() : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        ignoreError(it)
    }

    fun ignoreError(it: Throwable) {
    }

    companion object {
        val instance = QueueErrorHandler()
    }
}
