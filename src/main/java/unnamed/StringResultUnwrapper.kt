/*
 * Wraps the body as ApiResponse<String> through parseBodyAllowEmpty, despite the name returning
 * the wrapper itself.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultUnwrapper: Function<String, ApiResponse<String>>{
    override fun apply(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body,String::class.java)
    }

}
