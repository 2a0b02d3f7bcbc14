package unnamed

object StringResultParserB {
    fun parse(it: String): ApiResponse<String> {
        // Callers get the envelope, so they can read more than the string body.
        return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
