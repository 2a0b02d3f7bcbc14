/*
 * Used by PromotionService.applyPromotion; parses the body with parseBodyAllowEmpty and returns
 * the ApiResponse<String> envelope itself.
 */
package unnamed

import io.reactivex.functions.Function

object ApplyPromoteResultMapper : Function<String, ApiResponse<String>> {

        override fun apply(it: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
