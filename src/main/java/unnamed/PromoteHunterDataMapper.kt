/*
 * Turns the getPromotionHunterList body into a PromoteHunterDataBean, using
 * ResponseParser.parseOrThrow with that class.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.promotion.entity.PromoteHunterDataBean

object PromoteHunterDataMapper : Function<String, PromoteHunterDataBean> {

        override fun apply(it: String): PromoteHunterDataBean {
        return ResponseParser.parseOrThrow(it, PromoteHunterDataBean::class.java)
    }
}
