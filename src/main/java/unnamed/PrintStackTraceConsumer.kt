/*
 * An error handler that prints each Throwable's stack trace to stderr.
 */
package unnamed

object PrintStackTraceConsumer : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        t.printStackTrace()
    }
}
