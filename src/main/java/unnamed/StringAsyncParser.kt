package unnamed

import io.reactivex.functions.Function

internal object StringAsyncParser : Function<String, ApiResponse<String>?> {

    override fun apply(it: String): ApiResponse<String>? {
        // Returns the envelope with a String payload, the same as StringResponseParser.
        return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
