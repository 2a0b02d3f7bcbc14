package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomExpressListEntity
import io.reactivex.functions.Function

object VoiceRoomExpressListEntityMapper : Function<String, VoiceRoomExpressListEntity> {
    override fun apply(o: String): VoiceRoomExpressListEntity {
      return parse(o)
    }

    fun parse(it: String): VoiceRoomExpressListEntity {
      // Returns the bare VoiceRoomExpressListEntity from parseOrThrow, not an ApiResponse wrapping
      // it.
      return ResponseParser.parseOrThrow(it, VoiceRoomExpressListEntity::class.java)
    }
}
