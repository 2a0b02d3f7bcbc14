/*
 * Returns a response body's payload as a String; parse does the same as apply for callers outside
 * an RxJava map.
 */
package unnamed

import io.reactivex.functions.Function

object StringMapper : Function<String, String> {
    override fun apply(input: String): String {
        return ResponseParser.parseOrThrow(input, String::class.java)
    }

    fun parse(body: String): String {
      return ResponseParser.parseOrThrow(body, String::class.java)
    }
}
