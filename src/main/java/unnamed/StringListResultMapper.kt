package unnamed

import io.reactivex.functions.Function

object StringListResultMapper : Function<String, ApiResponse<List<String>>> {
    override fun apply(o: String): ApiResponse<List<String>> {
      return parse(o)
    }

    fun parse(it: String): ApiResponse<List<String>> {
      // A type token is needed because String::class.java cannot express List<String>.
      return ResponseParser.parseResponse(it, StringListResultType())
    }
}
