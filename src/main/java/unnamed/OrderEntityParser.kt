/*
 * Decodes a response body straight into OrderEntity through ResponseParser.parseOrThrow. apply
 * forwards to parseOrderEntity for use as an RxJava map function.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.order.entity.OrderEntity

class OrderEntityParser : Function<String, OrderEntity?> {

  @Throws(Exception::class)
  override fun apply(t: String): OrderEntity? {
    return parseOrderEntity(t)
  }

  fun parseOrderEntity(t: String): OrderEntity? {
    return ResponseParser.parseOrThrow(t, OrderEntity::class.java)
  }

  companion object {
    val instance = OrderEntityParser()
  }
}
