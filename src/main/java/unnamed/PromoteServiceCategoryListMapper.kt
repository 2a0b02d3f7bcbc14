/*
 * Used by getPromotionCategory; turns the body into a PromoteServiceCategoryListBean through
 * ResponseParser.parseOrThrow with that class.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.promotion.entity.PromoteServiceCategoryListBean

object PromoteServiceCategoryListMapper : Function<String, PromoteServiceCategoryListBean> {

        override fun apply(it: String): PromoteServiceCategoryListBean {
        return ResponseParser.parseOrThrow(it, PromoteServiceCategoryListBean::class.java)
    }
}
