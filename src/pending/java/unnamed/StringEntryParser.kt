package unnamed

import io.reactivex.functions.Function

/**
 * Stateless object. Each call goes through parseNonEmptyBody with String as target.
 */
object StringEntryParser : Function<String, ApiResponse<String>> {

    override fun apply(json: String): ApiResponse<String> {
        return ResponseParser.parseNonEmptyBody<String>(json, String::class.java)
    }
}
