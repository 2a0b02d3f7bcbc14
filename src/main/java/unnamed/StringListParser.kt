package unnamed

import com.google.gson.reflect.TypeToken

import io.reactivex.functions.Function

object StringListParser : Function<String, List<String>> {
    @Throws(Exception::class)
    override fun apply(it: String): List<String> {
        // List<String> is erased at runtime, so the element type travels through TypeToken.
        return ResponseParser.parseOrThrowWithCallback(
            it,
            object : TypeToken<ApiResponse<List<String>>>() {}
        )
    }
}
