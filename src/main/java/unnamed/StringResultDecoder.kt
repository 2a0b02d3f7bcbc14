/*
 * Decodes a response body to ApiResponse<String> with parseBodyAllowEmpty and keeps the wrapper
 * intact.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultDecoder: Function<String, ApiResponse<String>>{
    override fun apply(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }

}
