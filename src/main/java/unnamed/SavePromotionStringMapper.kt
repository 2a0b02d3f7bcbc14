/*
 * Used by saveSpreadBudget; returns the String that ResponseParser.parseOrThrow extracts from the
 * body.
 */
package unnamed

import io.reactivex.functions.Function

object SavePromotionStringMapper : Function<String, String> {

        override fun apply(it: String): String {
        return ResponseParser.parseOrThrow(it, String::class.java)
    }
}
