package unnamed

import io.reactivex.functions.Function

internal object StringPayloadParser : Function<String, ApiResponse<String>?> {

    override fun apply(it: String): ApiResponse<String>? {
        // The envelope is kept, and the payload type is String, not an entity.
        return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
