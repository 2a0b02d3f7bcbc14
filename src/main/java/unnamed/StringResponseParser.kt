/*
 * Wraps a response body as ApiResponse<String> through ResponseParser.parseBodyAllowEmpty. apply
 * forwards to parseStringResponse, and the whole envelope is returned.
 */
package unnamed

import io.reactivex.functions.Function

class StringResponseParser : Function<String, ApiResponse<String>?> {


    @Throws(Exception::class)
    override fun apply(body: String): ApiResponse<String>? {
        return parseStringResponse(body)
    }

    fun parseStringResponse(body: String): ApiResponse<String>? {
        return ResponseParser.parseBodyAllowEmpty(body, String::class.java)
    }

    companion object {
        val instance = StringResponseParser()
    }

}
