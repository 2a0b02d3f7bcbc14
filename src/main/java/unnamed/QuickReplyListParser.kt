/*
 * Decodes a response body into QuickReplyListEntity, and apply forwards to parseQuickReplyList.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.order.entity.QuickReplyListEntity

class QuickReplyListParser : Function<String, QuickReplyListEntity?> {

  @Throws(Exception::class)
  override fun apply(it: String): QuickReplyListEntity? {

    return parseQuickReplyList(it)
  }


  fun parseQuickReplyList(it: String): QuickReplyListEntity? {
    // Unlike the other parsers here, this one skips ResponseParser. It looks up the JSON parser
    // from SkeletonDI's app component on each call and decodes the body directly.
    val component = SkeletonDI.appCmp()
    return component.jsonParser().parse(it, QuickReplyListEntity::class.java)
  }


  companion object {
    val instance = QuickReplyListParser()
  }
}
