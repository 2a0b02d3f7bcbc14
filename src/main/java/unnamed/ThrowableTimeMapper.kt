/*
 * Error fallback that replaces any throwable with the current wall-clock time in milliseconds
 * since the epoch.
 */
package unnamed

import io.reactivex.functions.Function

internal object ThrowableTimeMapper : Function<Throwable, Long> {
    override fun apply(t: Throwable): Long {
        return currentMillis(t)
    }

    fun currentMillis(t: Throwable): Long {
        return System.currentTimeMillis()
    }
}
