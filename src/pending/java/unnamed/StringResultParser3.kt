package unnamed

/**
 * Delegates to parseNonEmptyBody and reads the body as a plain String.
 */
object StringResultParser3 : Function2<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseNonEmptyBody<String>(json, String::class.java)
    }
}
