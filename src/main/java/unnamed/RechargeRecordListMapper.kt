/*
 * Parses a getChargeLog page into a List<RechageRecordREntity>; the anonymous TypeToken carries
 * the generic ApiResponse<List<...>> type past erasure to parseOrThrowWithCallback.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.promotion.entity.RechageRecordREntity

object RechargeRecordListMapper : Function<String, List<RechageRecordREntity>> {

        override fun apply(it: String): List<RechageRecordREntity> {
        val type = object : TypeToken<ApiResponse<List<RechageRecordREntity>>>() {}
        return ResponseParser.parseOrThrowWithCallback(it, type)
    }
}
