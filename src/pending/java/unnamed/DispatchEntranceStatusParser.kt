package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.DispatchEntranceStatusEntity

internal object DispatchEntranceStatusParser : kob<String, DispatchEntranceStatusEntity?> {

    override fun apply(it: String): DispatchEntranceStatusEntity? {
        // The anonymous subclass keeps ApiResponse's type argument at runtime, which a Class
        // literal would lose.
        return ResponseParser.parseOrThrowWithCallback(
            it,
            object : hzq<ApiResponse<DispatchEntranceStatusEntity>>() {}
        )
    }
}
