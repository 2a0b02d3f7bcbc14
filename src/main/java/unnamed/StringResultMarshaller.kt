/*
 * Maps the body to ApiResponse<String> through parseBodyAllowEmpty, leaving the data inside the
 * wrapper.
 */
package unnamed

import io.reactivex.functions.Function

object StringResultMarshaller: Function<String, ApiResponse<String>>{
    override fun apply(body: String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }

}
