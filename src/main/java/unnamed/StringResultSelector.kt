/*
 * Passes the body to parseBodyAllowEmpty with String as the target and returns the ApiResponse
 * wrapper.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultSelector: Function<String, ApiResponse<String>>{
    override fun apply(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }

}
