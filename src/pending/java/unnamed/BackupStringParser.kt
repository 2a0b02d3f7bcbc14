package unnamed

/**
 * Reads the body as a String through parseNonEmptyBody, not parseBody.
 */
object BackupStringParser : Function2<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseNonEmptyBody<String>(json, String::class.java)
    }
}
