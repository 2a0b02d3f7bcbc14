package unnamed

import io.reactivex.functions.Function

/**
 * The output type keeps the ApiResponse envelope around the parsed string.
 */
object StringResultResolver: Function<String, ApiResponse<String>>{
    override fun apply(it: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }

}
