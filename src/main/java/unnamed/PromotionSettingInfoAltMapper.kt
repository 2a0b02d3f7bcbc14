/*
 * Serves getSpreadSetting; its body matches PromotionSettingInfoMapper and
 * PromotionSettingInfoSecondMapper, and each parses into PromotionSettingInfoEntity with
 * parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.promotion.entity.PromotionSettingInfoEntity

object PromotionSettingInfoAltMapper : Function<String, PromotionSettingInfoEntity> {

        override fun apply(it: String): PromotionSettingInfoEntity {
        return ResponseParser.parseOrThrow(it, PromotionSettingInfoEntity::class.java)
    }
}
