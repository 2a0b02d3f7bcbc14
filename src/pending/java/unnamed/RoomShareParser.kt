package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.RoomShareEntity

internal object RoomShareParser : kob<String, RoomShareEntity?> {

    override fun apply(it: String): RoomShareEntity? {
        // The anonymous subclass records the full ApiResponse<RoomShareEntity> type for runtime
        // use.
        return ResponseParser.parseOrThrowWithCallback(
            it,
            object : hzq<ApiResponse<RoomShareEntity>>() {}
        )
    }
}
