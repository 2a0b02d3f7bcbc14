/*
 * Reads a response body as a raw map and returns a one-entry map whose "reason" key holds the
 * body's "reasonList".
 */
package unnamed

import io.reactivex.functions.Function

class RejectReasonMapParser : Function<String, Map<String, List<String>>> {

    @Throws(Exception::class)
    override fun apply(it: String): Map<String, List<String>> {
        return parseRejectReasonMap(it)
    }


    fun parseRejectReasonMap(it: String): Map<String, List<String>> {
        val map = ResponseParser.parseOrThrow(it, MutableMap::class.java)
        // This unchecked cast throws if "reasonList" is absent, because null cannot become a
        // non-null List.
        val reasonList = map["reasonList"] as List<String>
        return mapOf("reason" to reasonList)
    }


    companion object {
        val instance = RejectReasonMapParser()
    }
}
