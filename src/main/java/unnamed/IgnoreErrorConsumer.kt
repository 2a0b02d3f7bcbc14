/*
 * An error handler that discards every Throwable it receives.
 */
package unnamed

object IgnoreErrorConsumer : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
    }
}
