package unnamed

import io.reactivex.functions.Function

/**
 * Reads the body as a String through parseBodyAllowEmpty, not parseBody.
 */
object BackupStringParser : Function<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty<String>(json, String::class.java)
    }
}
