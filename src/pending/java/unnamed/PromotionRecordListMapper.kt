package unnamed

import com.privetix.skeleton.modules.promotion.entity.PromotionRecordEntity

object PromotionRecordListMapper : kob<String, List<PromotionRecordEntity>> {

        override fun apply(it: String): List<PromotionRecordEntity> {
        // The anonymous subclass keeps ApiResponse<List<PromotionRecordEntity>> available at
        // runtime despite erasure.
        val type = object : hzq<ApiResponse<List<PromotionRecordEntity>>>() {}
        return ResponseParser.parseOrThrowWithCallback(it, type)
    }
}
