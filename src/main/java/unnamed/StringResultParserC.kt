package unnamed

object StringResultParserC {
    fun parse(it: String): ApiResponse<String> {
        // Keeps the ApiResponse envelope instead of unwrapping the string body.
        return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
