package unnamed

/**
 * Error handler that forwards to an empty onError, discarding intimacy failures.
 */
object IgnoreIntimateErrorAction : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        onError(error)
    }

    private fun onError(throwable: Throwable) {

    }
}
