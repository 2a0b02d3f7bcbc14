package unnamed

internal object StringDeferredParser : kob<String, ApiResponse<String>?> {

    override fun apply(it: String): ApiResponse<String>? {
        // The ApiResponse envelope is kept, and its payload is read as a String.
        return ResponseParser.parseNonEmptyBody(it, String::class.java)
    }
}
