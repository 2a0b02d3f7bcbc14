/*
 * Used by changeSpreadStatus; returns the String that parseOrThrow extracts from the body.
 */
package unnamed

import io.reactivex.functions.Function

object PromotionStringValueMapper : Function<String, String> {

        override fun apply(it: String): String {
        return ResponseParser.parseOrThrow(it, String::class.java)
    }
}
