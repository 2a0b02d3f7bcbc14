/*
 * Turns a body into ApiResponse<String> with parseBodyAllowEmpty and returns the wrapper without
 * unwrapping it.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultFetcher: Function<String, ApiResponse<String>>{
    override fun apply(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }
}
