package unnamed

import io.reactivex.functions.Function

object StringValueDecoder: Function<String, String>{
    override fun apply(it: String): String {
        // The result is the bare String, not wrapped in ApiResponse.
        return ResponseParser.parseOrThrow(it, String::class.java)
    }

}
