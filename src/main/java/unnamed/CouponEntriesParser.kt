/*
 * Pulls the coupon list out of a response body. ResponseParser.parseOrThrow decodes a
 * CouponResponse, and parseCouponEntries, which apply calls, returns its couponList.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.hunter.order.data.entity.CouponResponse

class CouponEntriesParser : Function<String, List<CouponEntity>> {

    @Throws(Exception::class)
    override fun apply(it: String): List<CouponEntity> {
        return parseCouponEntries(it)
    }


    fun parseCouponEntries(it: String): List<CouponEntity> {
        // Every other field of CouponResponse is dropped, so callers receive the list alone.
        return ResponseParser.parseOrThrow(it, CouponResponse::class.java).couponList
    }


    companion object {
        val instance = CouponEntriesParser()
    }
}
