package unnamed

import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.hunter.order.data.entity.CategoryResponse

/**
 * Coupons arrive per categoryId, separately from the category list and counts.
 */
interface CouponCategoryView : ProgressView {
    fun showCategories(categories: List<CategoryResponse>)
    fun showCoupons(categoryId: Long, dataList: List<CouponEntity>)
    fun showCouponCount(couponCount: Int)
    fun showTagCounts(tagCounts: List<Pair<String, Int>>)
}
