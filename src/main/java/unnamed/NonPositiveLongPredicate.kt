/*
 * RxJava predicate that passes values of zero or below, so 0 and -5 pass and 1 fails.
 */
package unnamed

import io.reactivex.functions.Predicate

internal object NonPositiveLongPredicate : Predicate<Long> {
    override fun test(t: Long): Boolean {
        return isNonPositive(t)
    }

    fun isNonPositive(t: Long): Boolean {
        return t <= 0L
    }
}
