/*
 * Serves getSpreadBudget, turning the body into a PromotionSettingInfoEntity through
 * ResponseParser.parseOrThrow with that class.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.promotion.entity.PromotionSettingInfoEntity

object PromotionSettingInfoMapper : Function<String, PromotionSettingInfoEntity> {

        override fun apply(it: String): PromotionSettingInfoEntity {
        return ResponseParser.parseOrThrow(it, PromotionSettingInfoEntity::class.java)
    }
}
