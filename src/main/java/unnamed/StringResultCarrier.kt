package unnamed

import io.reactivex.functions.Function

object StringResultCarrier : Function<String, ApiResponse<String>> {
    override fun apply(it: String): ApiResponse<String> {
        // Returns the ApiResponse envelope; the inner string is not unwrapped here.
        return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }
}
