package unnamed

import com.google.gson.reflect.TypeToken

import com.privetix.hunter.voicerecptionhall.model.entity.HostSechedulListEntity
import io.reactivex.functions.Function

object HostScheduleListParser : Function<String, HostSechedulListEntity> {
    @Throws(Exception::class)
    override fun apply(it: String): HostSechedulListEntity {
        // The full ApiResponse<HostSechedulListEntity> type survives erasure only through this
        // anonymous TypeToken subclass.
        return ResponseParser.parseOrThrowWithCallback(
            it,
            object : TypeToken<ApiResponse<HostSechedulListEntity>>() {}
        )
    }
}
