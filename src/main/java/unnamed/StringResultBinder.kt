/*
 * Converts a body into an ApiResponse<String> through parseBodyAllowEmpty and returns the wrapper
 * unchanged.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultBinder: Function<String, ApiResponse<String>>{
    override fun apply(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body,String::class.java)
    }

}
