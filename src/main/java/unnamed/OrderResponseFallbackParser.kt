/*
 * Converts a response string into an OrderResponse through ResponseParser.parseOrThrow. Its parse
 * body matches the one in OrderResponseParser3.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.OrderResponse

object OrderResponseFallbackParser : Function<String,OrderResponse>{

    override fun apply(t: String): OrderResponse {
        return parse(t!!)
    }

    fun parse(json:String) : OrderResponse{
        return ResponseParser.parseOrThrow(json,OrderResponse::class.java)
    }
}
