/*
 * Resolves the body to ApiResponse<String> through parseBodyAllowEmpty and keeps the wrapper
 * intact.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultResolver: Function<String, ApiResponse<String>>{
    override fun apply(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }

}
