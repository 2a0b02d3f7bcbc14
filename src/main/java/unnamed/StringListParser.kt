package unnamed

import com.google.gson.reflect.TypeToken

import io.reactivex.functions.Function

object StringListParser : Function<String, List<String>> {
    @Throws(Exception::class)
    override fun apply(body: String): List<String> {
        // List<String> is erased at runtime, so the element type travels through TypeToken.
        return ResponseParser.parseOrThrowWithCallback(
            body,
            object : TypeToken<ApiResponse<List<String>>>() {}
        )
    }
}
