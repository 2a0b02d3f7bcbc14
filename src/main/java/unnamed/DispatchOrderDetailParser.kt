/*
 * Decodes a response body into DispatchOrderDetailBean, and apply delegates to
 * parseDispatchOrderDetail for use in RxJava map stages.
 */
package unnamed

import io.reactivex.functions.Function
import com.google.gson.reflect.TypeToken
import com.privetix.hunter.order.data.entity.DispatchOrderDetailBean

class DispatchOrderDetailParser : Function<String, DispatchOrderDetailBean?> {

    @Throws(Exception::class)
    override fun apply(it: String): DispatchOrderDetailBean? {
        return parseDispatchOrderDetail(it)
    }


    fun parseDispatchOrderDetail(it: String): DispatchOrderDetailBean? {
        // The anonymous TypeToken subclass preserves the generic
        // ApiResponse<DispatchOrderDetailBean> type, which erasure would otherwise strip before
        // Gson sees it.
        return ResponseParser.parseOrThrowWithCallback(it, object : TypeToken<ApiResponse<DispatchOrderDetailBean>>() {

        })
    }


    companion object {
        val instance = DispatchOrderDetailParser()
    }
}
