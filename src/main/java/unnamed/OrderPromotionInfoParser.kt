/*
 * Decodes a response body into OrderPromotionInfo through ResponseParser.parseOrThrow. apply
 * forwards to parseOrderPromotionInfo so the companion instance can serve an RxJava map stage or a
 * direct call.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.OrderPromotionInfo

class OrderPromotionInfoParser : Function<String, OrderPromotionInfo?> {

    @Throws(Exception::class)
    override fun apply(it: String): OrderPromotionInfo? {
        return parseOrderPromotionInfo(it)
    }


    fun parseOrderPromotionInfo(it: String): OrderPromotionInfo? {
        return ResponseParser.parseOrThrow(it, OrderPromotionInfo::class.java)
    }


    companion object {
        val instance = OrderPromotionInfoParser()
    }
}
