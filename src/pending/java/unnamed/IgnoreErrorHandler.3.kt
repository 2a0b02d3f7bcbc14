package unnamed

/**
 * Swallows every error without logging.
 */
object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {

    }
}
