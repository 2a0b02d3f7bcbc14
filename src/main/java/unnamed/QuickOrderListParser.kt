/*
 * Decodes a response body into QuickOrderListBean through ResponseParser.parseOrThrow. apply
 * forwards to parseQuickOrderList for use as an RxJava map function.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.order.entity.QuickOrderListBean

class QuickOrderListParser : Function<String, QuickOrderListBean?> {

  @Throws(Exception::class)
  override fun apply(s: String): QuickOrderListBean? {
    return parseQuickOrderList(s)
  }


  fun parseQuickOrderList(s: String): QuickOrderListBean? {
    return ResponseParser.parseOrThrow(s, QuickOrderListBean::class.java)
  }


  companion object {
    val instance = QuickOrderListParser()
  }
}
