/*
 * Parses a record-id entity from the body, stores its id in the app key-value store, then returns
 * a fixed string.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.VoiceHallRecordIdEntity
import io.reactivex.functions.Function

object HostScheduleIdSaver: Function<String, String>{
    override fun apply(it: String): String {
        return ResponseParser.parseOrThrow(it, VoiceHallRecordIdEntity::class.java).let {
            // Inside let, it is the parsed entity and no longer the raw body.
            SkeletonDI.appCmp().getKeyValueStore().put("voice_room_host_schedule_id", it.id)
            "成功"
        }
    }
}
