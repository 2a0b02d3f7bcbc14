/*
 * Used by saveSpreadSetting; returns the bare String that parseOrThrow produces from the body.
 */
package unnamed

import io.reactivex.functions.Function

object SavePromotionResultMapper : Function<String, String> {

        override fun apply(it: String): String {
        return ResponseParser.parseOrThrow(it, String::class.java)
    }
}
