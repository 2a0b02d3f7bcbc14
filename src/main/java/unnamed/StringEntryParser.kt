package unnamed

import io.reactivex.functions.Function

/**
 * Stateless object. Each call goes through parseBodyAllowEmpty with String as target.
 */
object StringEntryParser : Function<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty<String>(json, String::class.java)
    }
}
