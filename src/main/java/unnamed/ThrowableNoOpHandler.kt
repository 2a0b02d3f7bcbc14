/*
 * Accepts a Throwable and discards it without logging or rethrowing it. Only the shared companion
 * instance exists.
 */
package unnamed

class ThrowableNoOpHandler private constructor() : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        ignoreError(it)
    }

    fun ignoreError(error: Throwable) {
    }

    companion object {
        val instance = ThrowableNoOpHandler()
    }
}
