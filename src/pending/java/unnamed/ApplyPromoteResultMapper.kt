package unnamed

/**
 * Keeps the ApiResponse<String> wrapper for applyPromotion callers rather than unwrapping it.
 */
object ApplyPromoteResultMapper : kob<String, ApiResponse<String>> {

        override fun apply(it: String): ApiResponse<String> {
        return ResponseParser.parseNonEmptyBody(it, String::class.java)
    }
}
