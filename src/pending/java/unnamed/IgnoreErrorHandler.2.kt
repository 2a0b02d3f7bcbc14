package unnamed

/**
 * Error sink that swallows the throwable with no logging and no callback.
 */
internal object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: Throwable) {
        return
    }
}
