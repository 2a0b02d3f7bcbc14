/*
 * Coupon screen contract for categories, the coupons of one category keyed by its id, per-tag
 * counts as name-count pairs, and a coupon total.
 */
package unnamed

import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.hunter.order.data.entity.CategoryResponse

interface CouponCategoryListView : ProgressView {
    fun showCategoryList(categories: List<CategoryResponse>)
    fun showCouponList(categoryId: Long, dataList: List<CouponEntity>)
    fun showTagCounts(tagCounts: List<Pair<String, Int>>)
    fun showCouponTotal(couponTotal: Int)
}
