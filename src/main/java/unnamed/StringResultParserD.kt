package unnamed

object StringResultParserD {
    fun parse(it: String): ApiResponse<String> {
        // Returns the full envelope, so callers can still inspect more than the body.
        return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
