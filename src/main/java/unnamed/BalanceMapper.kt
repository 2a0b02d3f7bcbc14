/*
 * Reads the "balance" field of a response body parsed as an untyped map, giving 0 when it is
 * absent and 12 for "12.7".
 */
package unnamed

import io.reactivex.functions.Function

object BalanceMapper : Function<String, Long> {
    override fun apply(input: String): Long {

        val map:MutableMap<String,Any> =  ResponseParser.parseOrThrow(input,MutableMap::class.java) as MutableMap<String, Any>
        // Through Double, "12.0" becomes 12.
        return map["balance"]?.toString()?.toDouble()?.toLong()?: 0

    }
}
