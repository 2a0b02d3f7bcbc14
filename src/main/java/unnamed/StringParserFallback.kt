/*
 * Parses a response string into ApiResponse<String> with ResponseParser.parseBodyAllowEmpty, the
 * same call that StringParser2 makes.
 */
package unnamed

import io.reactivex.functions.Function

object StringParserFallback : Function<String,ApiResponse<String>>{

    override fun apply(t: String): ApiResponse<String> {
        return parse(t!!)
    }

    fun parse(json:String): ApiResponse<String> {
        return ResponseParser.parseBodyAllowEmpty(json,String::class.java)
    }
}
