/*
 * Used by getPromotionInfo: the body and PromoteOrderCategoryListBean's class go to
 * ResponseParser.parseOrThrow, and its result is returned.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.promotion.entity.PromoteOrderCategoryListBean

object PromoteOrderCategoryListMapper : Function<String, PromoteOrderCategoryListBean> {

        override fun apply(it: String): PromoteOrderCategoryListBean {
        return ResponseParser.parseOrThrow(it, PromoteOrderCategoryListBean::class.java)
    }
}
