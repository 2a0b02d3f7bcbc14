/*
 * Wraps a response body as ApiResponse<String> via parseBodyAllowEmpty and does not unwrap its
 * data.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultAdapter: Function<String, ApiResponse<String>>{
    override fun apply(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body,String::class.java)
    }

}
