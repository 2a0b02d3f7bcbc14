package unnamed

/**
 * Used by switchNewUserPush; hands back the full ApiResponse<String> wrapper.
 */
object ChangePushNewResultMapper : kob<String, ApiResponse<String>> {

        override fun apply(it: String): ApiResponse<String> {
        return ResponseParser.parseNonEmptyBody(it, String::class.java)
    }
}
