package unnamed

internal object StringResponseParser : kob<String, ApiResponse<String>?> {

    override fun apply(it: String): ApiResponse<String>? {
        // Keeps the response envelope, and the payload is read as a plain String.
        return ResponseParser.parseNonEmptyBody(it, String::class.java)
    }
}
