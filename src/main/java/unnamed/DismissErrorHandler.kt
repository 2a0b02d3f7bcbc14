/*
 * Swallows the Throwable it receives without logging or rethrowing it. The private constructor
 * leaves only the shared instance.
 */
package unnamed

class DismissErrorHandler private constructor() : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        ignoreError(it)
    }

    fun ignoreError(it: Throwable) {
    }

    companion object {
        val instance = DismissErrorHandler()
    }
}
