package unnamed

/**
 * Stateless singleton. Every call hands the raw text to parseNonEmptyBody.
 */
object CachedStringParser : Function2<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseNonEmptyBody<String>(json, String::class.java)
    }
}
