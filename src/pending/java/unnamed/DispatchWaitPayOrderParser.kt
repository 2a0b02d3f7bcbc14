package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.DispatchWaitPayOrderRemoteBean

internal object DispatchWaitPayOrderParser : kob<String, DispatchWaitPayOrderRemoteBean?> {

    override fun apply(it: String): DispatchWaitPayOrderRemoteBean? {
        // The subclass keeps the wait-pay order bean's type inside ApiResponse despite generic
        // erasure.
        return ResponseParser.parseOrThrowWithCallback(
            it,
            object : hzq<ApiResponse<DispatchWaitPayOrderRemoteBean>>() {}
        )
    }
}
