/*
 * Error fallback that replaces any throwable with an empty string and discards the error.
 */
package unnamed

import io.reactivex.functions.Function

internal object EmptyStringFallback : Function<Throwable, String> {
    override fun apply(t: Throwable): String {
        return emptyFallback(t)
    }

    fun emptyFallback(t: Throwable): String {
        return ""
    }
}
