/*
 * Serves getPromotionList; it has the same body as PromoteServiceListMapper and parses into
 * PromoteServiceListBean with ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.promotion.entity.PromoteServiceListBean

object PromoteServiceListAltMapper : Function<String, PromoteServiceListBean> {

        override fun apply(it: String): PromoteServiceListBean {
        return ResponseParser.parseOrThrow(it, PromoteServiceListBean::class.java)
    }
}
