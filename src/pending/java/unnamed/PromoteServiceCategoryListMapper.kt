package unnamed

import com.privetix.skeleton.modules.promotion.entity.PromoteServiceCategoryListBean

/**
 * Parses the raw body into PromoteServiceCategoryListBean for getPromotionCategory.
 */
object PromoteServiceCategoryListMapper : kob<String, PromoteServiceCategoryListBean> {

        override fun apply(it: String): PromoteServiceCategoryListBean {
        return ResponseParser.parseOrThrow(it, PromoteServiceCategoryListBean::class.java)
    }
}
