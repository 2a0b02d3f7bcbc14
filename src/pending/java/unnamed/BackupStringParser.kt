package unnamed

import io.reactivex.functions.Function

/**
 * Reads the body as a String through parseNonEmptyBody, not parseBody.
 */
object BackupStringParser : Function<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseNonEmptyBody<String>(json, String::class.java)
    }
}
