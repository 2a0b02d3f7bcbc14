package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBulletinListEntity
import io.reactivex.functions.Function

object VoiceRoomBulletinListEntityMapper : Function<String, VoiceRoomBulletinListEntity> {
    override fun apply(o: String): VoiceRoomBulletinListEntity {
      return parse(o)
    }

    fun parse(it: String): VoiceRoomBulletinListEntity {
      // Returns the bare VoiceRoomBulletinListEntity from parseOrThrow, not an ApiResponse
      // wrapping it.
      return ResponseParser.parseOrThrow(it, VoiceRoomBulletinListEntity::class.java)
    }
}
