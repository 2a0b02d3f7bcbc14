/*
 * Parses a getSpreadValidClickLog page into a List<PromotionRecordEntity>; the anonymous TypeToken
 * keeps the generic ApiResponse<List<...>> type, which erasure would drop, for
 * parseOrThrowWithCallback.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.skeleton.modules.promotion.entity.PromotionRecordEntity

object PromotionRecordListMapper : Function<String, List<PromotionRecordEntity>> {

        override fun apply(it: String): List<PromotionRecordEntity> {
        val type = object : TypeToken<ApiResponse<List<PromotionRecordEntity>>>() {}
        return ResponseParser.parseOrThrowWithCallback(it, type)
    }
}
