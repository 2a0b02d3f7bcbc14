/*
 * Decodes a response body into a list of RejectReasonItemBean, and apply forwards to
 * parseRejectReasonItemList.
 */
package unnamed

import io.reactivex.functions.Function
import com.google.gson.reflect.TypeToken
import com.privetix.hunter.order.data.entity.RejectReasonItemBean

class RejectReasonItemListParser : Function<String, List<RejectReasonItemBean>?> {

    @Throws(Exception::class)
    override fun apply(s: String): List<RejectReasonItemBean>? {
        return parseRejectReasonItemList(s)
    }


    fun parseRejectReasonItemList(s: String): List<RejectReasonItemBean>? {
        // The anonymous TypeToken subclass captures ApiResponse<List<RejectReasonItemBean>> at
        // runtime, so Gson knows the element class despite erasure.
        return ResponseParser.parseOrThrowWithCallback(s, object : TypeToken<ApiResponse<List<RejectReasonItemBean>>>() {

        })
    }


    companion object {

        val instance = RejectReasonItemListParser()
    }
}
