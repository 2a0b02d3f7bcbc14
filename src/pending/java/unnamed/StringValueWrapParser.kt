package unnamed

internal object StringValueWrapParser : kob<String, ApiResponse<String>?> {

    override fun apply(it: String): ApiResponse<String>? {
        // The String payload stays inside ApiResponse rather than being returned bare.
        return ResponseParser.parseNonEmptyBody(it, String::class.java)
    }
}
