/*
 * Decodes a response body into DispatchOrderCouponList for RxJava map stages, and apply delegates
 * to parseDispatchOrderCoupon.
 */
package unnamed

import io.reactivex.functions.Function
import com.google.gson.reflect.TypeToken
import com.privetix.hunter.order.data.entity.DispatchOrderCouponList

class DispatchOrderCouponParser : Function<String, DispatchOrderCouponList?> {

    @Throws(Exception::class)
    override fun apply(it: String): DispatchOrderCouponList? {
        return parseDispatchOrderCoupon(it)
    }


    fun parseDispatchOrderCoupon(it: String): DispatchOrderCouponList? {
        // A TypeToken is used instead of a class literal because the target is the generic
        // ApiResponse<DispatchOrderCouponList>, whose type argument a class literal cannot carry.
        return ResponseParser.parseOrThrowWithCallback(it, object : TypeToken<ApiResponse<DispatchOrderCouponList>>() {

        })
    }


    companion object {
        val instance = DispatchOrderCouponParser()
    }
}
