package unnamed

/**
 * Returns the full ApiResponse<String> to applyWalletTransfer instead of unwrapping it.
 */
object ApplyChangeResultMapper : kob<String, ApiResponse<String>> {

        override fun apply(it: String): ApiResponse<String> {
        return ResponseParser.parseNonEmptyBody(it, String::class.java)
    }
}
