/*
 * Maps a raw string to a FavorRoomInfoEntity; apply just calls parse, which delegates to
 * ResponseParser.parseOrThrow with the entity class.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorRoomInfoEntity
import io.reactivex.functions.Function

object FavorRoomInfoEntityMapper : Function<String, FavorRoomInfoEntity> {
    override fun apply(o: String): FavorRoomInfoEntity {
      return parse(o)
    }

    fun parse(it: String): FavorRoomInfoEntity {
      return ResponseParser.parseOrThrow(it, FavorRoomInfoEntity::class.java)
    }
}
