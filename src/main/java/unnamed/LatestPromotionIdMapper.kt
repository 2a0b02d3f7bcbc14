/*
 * Used by getNewestPromotionId; passes the body and LatestPromitionIdBean's class to
 * ResponseParser.parseOrThrow and returns the result.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.promotion.entity.LatestPromitionIdBean

object LatestPromotionIdMapper : Function<String, LatestPromitionIdBean> {

        override fun apply(it: String): LatestPromitionIdBean {
        return ResponseParser.parseOrThrow(it, LatestPromitionIdBean::class.java)
    }
}
