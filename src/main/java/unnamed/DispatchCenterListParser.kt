/*
 * Converts a response body into a list of DispatchCenterListBean, and apply forwards to
 * parseDispatchCenterList.
 */
package unnamed

import io.reactivex.functions.Function
import com.google.gson.reflect.TypeToken
import com.privetix.skeleton.modules.order.entity.DispatchCenterListBean

class DispatchCenterListParser : Function<String, List<DispatchCenterListBean>?> {

    @Throws(Exception::class)
    override fun apply(it: String): List<DispatchCenterListBean>? {
        return parseDispatchCenterList(it)
    }


    fun parseDispatchCenterList(it: String): List<DispatchCenterListBean>? {
        // The anonymous TypeToken subclass records the generic
        // ApiResponse<List<DispatchCenterListBean>> type at runtime. Without it, erasure would
        // leave Gson unable to tell the element class.
        return ResponseParser.parseOrThrowWithCallback(it,
                object : TypeToken<ApiResponse<List<DispatchCenterListBean>>>() {

                })
    }


    companion object {
        val instance = DispatchCenterListParser()
    }
}
