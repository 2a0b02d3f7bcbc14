package unnamed

internal object StringSingleParser : kob<String, ApiResponse<String>?> {

    override fun apply(it: String): ApiResponse<String>? {
        // The envelope is kept, and the payload is read as a String, not an entity.
        return ResponseParser.parseNonEmptyBody(it, String::class.java)
    }
}
