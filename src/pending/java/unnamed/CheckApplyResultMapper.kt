package unnamed

/**
 * Used by checkPromotionApply; the result stays wrapped in ApiResponse<String>.
 */
object CheckApplyResultMapper : kob<String, ApiResponse<String>> {

        override fun apply(it: String): ApiResponse<String> {
        return ResponseParser.parseNonEmptyBody(it, String::class.java)
    }
}
