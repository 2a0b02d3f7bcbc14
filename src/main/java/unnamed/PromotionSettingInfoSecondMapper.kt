/*
 * Serves getSpreadRankAndExposure; it parses the same way as the other setting mappers, producing
 * a PromotionSettingInfoEntity from ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.promotion.entity.PromotionSettingInfoEntity

object PromotionSettingInfoSecondMapper : Function<String, PromotionSettingInfoEntity> {

        override fun apply(it: String): PromotionSettingInfoEntity {
        return ResponseParser.parseOrThrow(it, PromotionSettingInfoEntity::class.java)
    }
}
