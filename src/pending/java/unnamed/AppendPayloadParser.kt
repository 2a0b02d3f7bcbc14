package unnamed

import io.reactivex.functions.Function

object AppendPayloadParser : Function<String, AppendPayload> {
    override fun apply(it: String): AppendPayload {
        // The anonymous TypeHolder subclass keeps the ApiResponse<AppendPayload> type argument
        // readable at runtime.
        return ResponseParser.parseOrThrowWithCallback(it, object : TypeHolder<ApiResponse<AppendPayload>>() {})
    }
}
