/*
 * Error callback with an empty body, so any error passed to it is dropped.
 */
package unnamed

object SilentErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
    }
}
