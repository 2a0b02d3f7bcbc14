/*
 * Screen contract for a presenter: it pushes the categories, the coupons of one category keyed by
 * its id, and labelled integer price options.
 */
package unnamed

import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.hunter.order.data.entity.CategoryResponse

interface CouponCategoryView2 : ProgressView{
    fun showCategories(categories: List<CategoryResponse>)

    fun showCoupons(categoryId: Long, coupons: List<CouponEntity>)

    fun showPriceOptions(options: List<Pair<String, Int>>)
}
