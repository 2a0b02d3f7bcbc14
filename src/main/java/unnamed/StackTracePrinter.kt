/*
 * Error callback that prints the throwable's stack trace to standard error.
 */
package unnamed

internal object StackTracePrinter : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        printError(it)
    }

    fun printError(error: Throwable) {
        error.printStackTrace()
    }
}
