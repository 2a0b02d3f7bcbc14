package unnamed

/**
 * Returns the whole ApiResponse<String> to setWelcomeMessage, not only its inner value.
 */
object WelcomeSetResultMapper : kob<String, ApiResponse<String>> {

        override fun apply(it: String): ApiResponse<String> {
        return ResponseParser.parseNonEmptyBody(it, String::class.java)
    }
}
