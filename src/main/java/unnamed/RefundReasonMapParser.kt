/*
 * Reads a response body as a raw map and rebuilds it as a map of string lists keyed "reason", plus
 * "rule" when refund instructions exist.
 */
package unnamed

import io.reactivex.functions.Function

class RefundReasonMapParser : Function<String, Map<String, List<String>>> {

    @Throws(Exception::class)
    override fun apply(it: String): Map<String, List<String>> {
        return parseRefundReasonMap(it)
    }


    fun parseRefundReasonMap(it: String): Map<String, List<String>> {
        val map = ResponseParser.parseOrThrow(it, MutableMap::class.java)
        // The "rule" entry is only present when the response carries refund instructions
        if (map["refundInstruction"] == null) {
            // The cast is unchecked, and a missing "reasonList" makes it throw, because null
            // cannot be cast to a non-null List.
            val reasonList = map["reasonList"] as List<String>
            return mapOf("reason" to reasonList)
        } else {
            // When both keys exist, the result has two entries: "reason" holds the reasonList
            // value and "rule" holds the refundInstruction value.
            return mapOf(Pair("reason", map["reasonList"] as List<String>), Pair("rule", map["refundInstruction"] as List<String>))
        }
    }


    companion object {
        val instance = RefundReasonMapParser()
    }
}
