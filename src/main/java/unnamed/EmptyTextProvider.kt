/*
 * Error-to-value mapper that returns an empty string whatever throwable it receives.
 */
package unnamed

import io.reactivex.functions.Function

internal object EmptyTextProvider : Function<Throwable, String> {
    override fun apply(t: Throwable): String {
        return emptyText(t)
    }

    fun emptyText(t: Throwable): String {
        return ""
    }
}
