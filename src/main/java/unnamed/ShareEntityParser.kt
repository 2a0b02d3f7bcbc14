package unnamed

import io.reactivex.functions.Function
import com.google.gson.reflect.TypeToken
import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity

class ShareEntityParser : Function<String, BaseShareEntity?> {

    @Throws(Exception::class)
    override fun apply(s: String): BaseShareEntity? {
        return parseShareEntity(s)
    }

    fun parseShareEntity(s: String): BaseShareEntity? {
        // The token describes the ApiResponse envelope; only its BaseShareEntity payload, possibly
        // null, comes back.
        return ResponseParser.parseOrThrowWithCallback(s,
                object : TypeToken<ApiResponse<BaseShareEntity>>() {

                })
    }


    companion object {
        val instance = ShareEntityParser()
    }

}
