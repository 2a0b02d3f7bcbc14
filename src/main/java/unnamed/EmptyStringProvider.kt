/*
 * Maps any incoming throwable to an empty string, so downstream sees text instead of an error.
 */
package unnamed

import io.reactivex.functions.Function

internal object EmptyStringProvider : Function<Throwable, String> {
    override fun apply(t: Throwable): String {
        return emptyString(t)
    }

    fun emptyString(t: Throwable): String {
        return ""
    }
}
