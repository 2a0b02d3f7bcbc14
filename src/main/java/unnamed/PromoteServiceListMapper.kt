/*
 * Serves getPromotionApplyList; parses the paged body into a PromoteServiceListBean with
 * ResponseParser.parseOrThrow, just like PromoteServiceListAltMapper.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.promotion.entity.PromoteServiceListBean

object PromoteServiceListMapper : Function<String, PromoteServiceListBean> {

        override fun apply(it: String): PromoteServiceListBean {
        return ResponseParser.parseOrThrow(it, PromoteServiceListBean::class.java)
    }
}
