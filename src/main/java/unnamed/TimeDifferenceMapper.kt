/*
 * Maps each value to base minus that value; for example, base 5000 and input 3000 give 2000.
 */
package unnamed

import io.reactivex.functions.Function

internal class TimeDifferenceMapper(
    private val base: Long
) : Function<Long, Long> {
    override fun apply(t: Long): Long {
        return subtractFromBase(t)
    }

    fun subtractFromBase(t: Long): Long {
        return base - t
    }
}
