/*
 * Turns the raw body from getPopularizeCouponList into a PromotionCouponInfoEntity by passing the
 * entity class to ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.promotion.entity.PromotionCouponInfoEntity

object CouponInfoMapper : Function<String, PromotionCouponInfoEntity> {

        override fun apply(it: String): PromotionCouponInfoEntity {
        return ResponseParser.parseOrThrow(it, PromotionCouponInfoEntity::class.java)
    }
}
