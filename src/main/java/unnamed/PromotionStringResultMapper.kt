/*
 * Used by reportSpreadClick; parseOrThrow with String's class returns a bare String, not an
 * envelope.
 */
package unnamed

import io.reactivex.functions.Function

object PromotionStringResultMapper : Function<String, String> {

        override fun apply(it: String): String {
        return ResponseParser.parseOrThrow(it, String::class.java)
    }
}
