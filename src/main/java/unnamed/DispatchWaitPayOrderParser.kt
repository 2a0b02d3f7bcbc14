/*
 * Stateless RxJava Function that maps a response string to a DispatchWaitPayOrderRemoteBean.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.hunter.voicerecptionhall.model.entity.DispatchWaitPayOrderRemoteBean

internal object DispatchWaitPayOrderParser : Function<String, DispatchWaitPayOrderRemoteBean?> {

    override fun apply(it: String): DispatchWaitPayOrderRemoteBean? {
        // The anonymous TypeToken subclass hands the parser the complete
        // ApiResponse<DispatchWaitPayOrderRemoteBean> type, which a plain class literal cannot
        // express.
        return ResponseParser.parseOrThrowWithCallback(
            it,
            object : TypeToken<ApiResponse<DispatchWaitPayOrderRemoteBean>>() {}
        )
    }
}
