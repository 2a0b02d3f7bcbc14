/*
 * Reads a CouponResponse from a response body through ResponseParser.parseOrThrow and returns only
 * its couponList. It is an RxJava Function whose apply forwards to parseCouponList, taking the
 * same steps as CouponEntriesParser.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.hunter.order.data.entity.CouponResponse

class CouponListParser : Function<String, List<CouponEntity>> {

    @Throws(Exception::class)
    override fun apply(it: String): List<CouponEntity> {
        return parseCouponList(it)
    }

    fun parseCouponList(it: String): List<CouponEntity> {
        return ResponseParser.parseOrThrow(it, CouponResponse::class.java).couponList
    }

    companion object {
        val instance = CouponListParser()
    }
}
