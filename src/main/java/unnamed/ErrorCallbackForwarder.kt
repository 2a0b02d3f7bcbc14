/*
 * Turns any error into callback(-1, null) and drops the throwable's details.
 */
package unnamed

internal class ErrorCallbackForwarder(
    private val callback: (Int, String?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: Throwable) {
        callback(-1, null)
    }
}
