/*
 * Parses the reply from chargeSpreadWallet into an OrderResponse through
 * ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.OrderResponse

object OrderResponseMapper : Function<String, OrderResponse> {

        override fun apply(it: String): OrderResponse {
        return ResponseParser.parseOrThrow(it, OrderResponse::class.java)
    }
}
