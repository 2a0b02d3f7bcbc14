package unnamed

import io.reactivex.functions.Function

object StringResultParser : Function<String, ApiResponse<String>?> {

    override fun apply(it: String): ApiResponse<String>? {
        // Returns the envelope with a String payload, the same as StringResponseParser.
        return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }

    fun parse(it: String): ApiResponse<String> {
        // Returns the whole ApiResponse wrapper, not just the string body.
        return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
