/*
 * Coupon picker contract that shows categories and per-category coupons, restores a cached game id
 * and loads cached name-number pairs.
 */
package unnamed

import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.hunter.order.data.entity.CategoryResponse

interface CouponCategoryView : ProgressView {
    fun showCategories(categories: List<CategoryResponse>)
    fun showCoupons(categoryId: Long, dataList: List<CouponEntity>)
    fun showCachedGame(gameId: Int)
    fun loadCachedValues(cache: List<Pair<String, Int>>)
}
