package unnamed

/**
 * Delegates to parseNonEmptyBody and reads the response body as a String.
 */
object StringSessionParser : Function2<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseNonEmptyBody<String>(json, String::class.java)
    }
}
