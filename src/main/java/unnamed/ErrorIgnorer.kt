/*
 * Accepts any Throwable and discards it; it serves as the error handler of QualityIdDialog's
 * report subscription.
 */
package unnamed

internal object ErrorIgnorer : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        handleError(e)
    }

    private fun handleError(e: Throwable) {
    }
}
