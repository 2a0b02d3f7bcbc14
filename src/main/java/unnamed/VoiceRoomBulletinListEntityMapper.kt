/*
 * Stateless RxJava Function mapping a raw string to a VoiceRoomBulletinListEntity; apply forwards
 * to parse, which relies on ResponseParser.parseOrThrow with that class.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBulletinListEntity
import io.reactivex.functions.Function

object VoiceRoomBulletinListEntityMapper : Function<String, VoiceRoomBulletinListEntity> {
    override fun apply(body: String): VoiceRoomBulletinListEntity {
      return parse(body)
    }

    fun parse(body: String): VoiceRoomBulletinListEntity {
      return ResponseParser.parseOrThrow(body, VoiceRoomBulletinListEntity::class.java)
    }
}
