/*
 * Used by getPromotionCategoryList, not by getPromotionCategory despite the similar name; parses
 * the body into a PromoteServiceCategoryServiceListBean through ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.promotion.entity.PromoteServiceCategoryServiceListBean

object PromoteServiceCategoryServiceListMapper : Function<String, PromoteServiceCategoryServiceListBean> {

        override fun apply(it: String): PromoteServiceCategoryServiceListBean {
        return ResponseParser.parseOrThrow(it, PromoteServiceCategoryServiceListBean::class.java)
    }
}
