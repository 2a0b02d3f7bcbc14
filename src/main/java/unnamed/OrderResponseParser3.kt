/*
 * Converts a response string into an OrderResponse by class with ResponseParser.parseOrThrow, and
 * acts as an RxJava Function through apply.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.OrderResponse

object OrderResponseParser3: Function<String, OrderResponse> {
    override fun apply(t: String): OrderResponse {
       return parse(t!!)
    }

    fun parse(json:String):OrderResponse{
        return ResponseParser.parseOrThrow(json,OrderResponse::class.java)
    }
}
