/*
 * Reads a response body as a String through ResponseParser.parseOrNull.
 */
package unnamed

import io.reactivex.functions.Function

class StringParser : Function<String, String> {

  @Throws(Exception::class)
  override fun apply(body: String): String {

    return parseString(body)
  }


  /**
   * A null result becomes an empty string, so the non-null return type holds, which RxJava 2 map
   * stages require.
   */
  fun parseString(body: String) = ResponseParser.parseOrNull(body, String::class.java) ?: ""


  companion object {
    val instance = StringParser()
  }
}
