/*
 * Loads an ApiResponse<String> from the body via parseBodyAllowEmpty and returns the whole
 * wrapper.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultLoader: Function<String, ApiResponse<String>>{
    override fun apply(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
