/*
 * Decodes an OrderDetailResponse from a response body and hands back only the OrderEntity it
 * holds.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.order.data.entity.OrderDetailResponse
import com.privetix.skeleton.modules.order.entity.OrderEntity

class OrderEntityFromDetailParser : Function<String, OrderEntity> {

  @Throws(Exception::class)
  override fun apply(t: String): OrderEntity {
    return parseOrderEntityFromDetail(t)
  }


  fun parseOrderEntityFromDetail(t: String): OrderEntity {
    val response = ResponseParser.parseOrThrow(t, OrderDetailResponse::class.java)
    // Only the order field is kept. The result type is non-null, so callers get the entity itself
    // and not the surrounding detail response.
    return response.order
  }


  companion object {
    val instance = OrderEntityFromDetailParser()
  }
}
