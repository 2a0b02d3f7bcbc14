/*
 * Maps a raw string to a RocketInfoListEntity; apply forwards to parse, which calls
 * ResponseParser.parseOrThrow with the entity class.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketInfoListEntity
import io.reactivex.functions.Function

object RocketInfoListEntityMapper : Function<String, RocketInfoListEntity> {
    override fun apply(o: String): RocketInfoListEntity {
      return parse(o)
    }

    fun parse(it: String): RocketInfoListEntity {
      return ResponseParser.parseOrThrow(it, RocketInfoListEntity::class.java)
    }
}
