package unnamed

import io.reactivex.functions.Function

class StringParser : Function<String, String> {

  @Throws(Exception::class)
  override fun apply(it: String): String {

    return parseString(it)
  }


  /**
   * A null parse result becomes an empty string, never null.
   */
  fun parseString(it: String) = ResponseParser.parseOrNull(it, String::class.java) ?: ""


  companion object {
    val instance = StringParser()
  }
}
