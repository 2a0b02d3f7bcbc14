package unnamed

import io.reactivex.functions.Function

internal object StringSingleParser : Function<String, ApiResponse<String>?> {

    override fun apply(it: String): ApiResponse<String>? {
        // The envelope is kept, and the payload is read as a String, not an entity.
        return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
