/*
 * Maps a raw string to ApiResponse<List<String>>, with no cast needed, by calling
 * ResponseParser.parseResponse with a StringListResultType token.
 */
package unnamed

import io.reactivex.functions.Function

object StringListResultMapper : Function<String, ApiResponse<List<String>>> {
    override fun apply(body: String): ApiResponse<List<String>> {
      return parse(body)
    }

    fun parse(body: String): ApiResponse<List<String>> {
      return ResponseParser.parseResponse(body, StringListResultType())
    }
}
