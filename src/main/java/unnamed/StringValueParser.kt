package unnamed

import io.reactivex.functions.Function

object StringValueParser : Function<String, String> {
    @Throws(Exception::class)
    override fun apply(it: String): String {
        // Returns a bare String, unlike the StringResult objects, which keep ApiResponse.
        return ResponseParser.parseOrThrow(it, String::class.java)
    }
}
