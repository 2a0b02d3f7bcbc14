package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.promotion.entity.OrderResponse

/**
 * Parses the chargeSpreadWallet reply into OrderResponse via parseOrThrow.
 */
object OrderResponseMapper : Function<String, OrderResponse> {

        override fun apply(it: String): OrderResponse {
        return ResponseParser.parseOrThrow(it, OrderResponse::class.java)
    }
}
