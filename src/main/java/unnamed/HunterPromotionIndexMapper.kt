/*
 * Turns the getSpreadIndexInfo body into a HunterPromotionIndexInfoEntity by calling
 * ResponseParser.parseOrThrow with that class.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.promotion.entity.HunterPromotionIndexInfoEntity

object HunterPromotionIndexMapper : Function<String, HunterPromotionIndexInfoEntity> {

        override fun apply(it: String): HunterPromotionIndexInfoEntity {
        return ResponseParser.parseOrThrow(it, HunterPromotionIndexInfoEntity::class.java)
    }
}
