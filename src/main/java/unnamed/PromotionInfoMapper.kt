/*
 * Used by getMySpreadInfo; passes the body and PromotionInfoEntity's class to
 * ResponseParser.parseOrThrow and returns its result.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.promotion.entity.PromotionInfoEntity

object PromotionInfoMapper : Function<String, PromotionInfoEntity> {

        override fun apply(it: String): PromotionInfoEntity {
        return ResponseParser.parseOrThrow(it, PromotionInfoEntity::class.java)
    }
}
