package unnamed

/**
 * Returns the ApiResponse wrapper itself, not only its String body.
 */
object ApplyResultMapper : kob<String, ApiResponse<String>> {
    override fun apply(input: String): ApiResponse<String> {

        return ResponseParser.parseNonEmptyBody(input, String::class.java)
    }
}
