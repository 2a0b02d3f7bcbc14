package unnamed

object StringResultParser {
    fun parse(it: String): ApiResponse<String> {
        // Returns the whole ApiResponse wrapper, not just the string body.
        return ResponseParser.parseNonEmptyBody(it, String::class.java)
    }
}
