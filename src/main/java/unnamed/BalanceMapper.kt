package unnamed

import io.reactivex.functions.Function

object BalanceMapper : Function<String, Long> {
    override fun apply(input: String): Long {

        val map:MutableMap<String,Any> =  ResponseParser.parseOrThrow(input,MutableMap::class.java) as MutableMap<String, Any>
        // Through Float, "12.0" becomes 12; balances above 16777216 may round.
        return map["balance"]?.toString()?.toFloat()?.toLong()?: 0

    }
}
