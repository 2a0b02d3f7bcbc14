/*
 * Passes any Throwable to the callback as code -1 plus its message, or empty when the message is
 * null.
 */
package unnamed

import io.reactivex.functions.Consumer

class MicUpErrorCallback(private val callback: (Int, String) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        onMicUpError(t)
    }

    private fun onMicUpError(it: Throwable) {
        callback.invoke(-1, it.message ?: "")
    }
}
