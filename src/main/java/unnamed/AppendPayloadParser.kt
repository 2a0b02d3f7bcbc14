package unnamed

import com.google.gson.reflect.TypeToken

import io.reactivex.functions.Function

object AppendPayloadParser : Function<String, AppendPayload> {
    override fun apply(it: String): AppendPayload {
        // The anonymous TypeToken subclass keeps the ApiResponse<AppendPayload> type argument
        // readable at runtime.
        return ResponseParser.parseOrThrowWithCallback(it, object : TypeToken<ApiResponse<AppendPayload>>() {})
    }
}
