package unnamed

import io.reactivex.functions.Function

/**
 * Reads the response body as a String through parseBodyAllowEmpty.
 */
object StringPayloadParser2 : Function<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty<String>(json, String::class.java)
    }
}
