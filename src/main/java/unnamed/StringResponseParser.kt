package unnamed

import io.reactivex.functions.Function

class StringResponseParser : Function<String, ApiResponse<String>?> {


    @Throws(Exception::class)
    override fun apply(it: String): ApiResponse<String>? {
        return parseStringResponse(it)
    }

    fun parseStringResponse(it: String): ApiResponse<String>? {
        // Returns the whole ApiResponse<String> envelope rather than only its String payload.
        return ResponseParser.parseBodyAllowEmpty(it, String::class.java)
    }

    companion object {
        val instance = StringResponseParser()
    }

}
