package unnamed

import com.privetix.promotion.entity.RechageRecordREntity

object RechargeRecordListMapper : kob<String, List<RechageRecordREntity>> {

        override fun apply(it: String): List<RechageRecordREntity> {
        // The anonymous subclass keeps the ApiResponse<List<RechageRecordREntity>> type despite
        // erasure.
        val type = object : hzq<ApiResponse<List<RechageRecordREntity>>>() {}
        return ResponseParser.parseOrThrowWithCallback(it, type)
    }
}
