/*
 * Decodes a response body into OrderResponse through ResponseParser.parseOrThrow. apply forwards
 * to parseOrderResponse for use as an RxJava map function.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.OrderResponse

class OrderResponseParser : Function<String, OrderResponse?> {

  @Throws(Exception::class)
  override fun apply(t: String): OrderResponse? {
    return parseOrderResponse(t)
  }


  fun parseOrderResponse(t: String): OrderResponse? {
    return ResponseParser.parseOrThrow(t, OrderResponse::class.java)
  }


  companion object {
    val instance = OrderResponseParser()
  }
}
