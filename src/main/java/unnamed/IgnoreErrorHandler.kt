/*
 * Error callback that accepts any throwable and takes no action.
 */
package unnamed

internal object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        ignoreError(it)
    }

    fun ignoreError(it: Throwable) {
    }
}
