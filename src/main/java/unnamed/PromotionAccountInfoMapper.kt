/*
 * Turns the getSpreadAccountInfo body into a PromotionAccountInfoEntity by passing the entity
 * class to ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.promotion.entity.PromotionAccountInfoEntity

object PromotionAccountInfoMapper : Function<String, PromotionAccountInfoEntity> {

        override fun apply(it: String): PromotionAccountInfoEntity {
        return ResponseParser.parseOrThrow(it, PromotionAccountInfoEntity::class.java)
    }
}
