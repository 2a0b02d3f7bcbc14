/*
 * Used by checkPromotionApply; parses with parseBodyAllowEmpty and returns the ApiResponse<String>
 * envelope as is.
 */
package unnamed

import io.reactivex.functions.Function

object CheckApplyResultMapper : Function<String, ApiResponse<String>> {

        override fun apply(it: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
