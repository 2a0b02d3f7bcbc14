/*
 * Produces a RoomIconPortraitEntity from a raw string: a RoomIconPortraitEntityType token goes to
 * ResponseParser.parseOrThrowWithCallback, and the result is cast, throwing ClassCastException on
 * any other type.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.RoomIconPortraitEntity
import io.reactivex.functions.Function

object RoomIconPortraitEntityMapper : Function<String, RoomIconPortraitEntity> {
    override fun apply(o: String): RoomIconPortraitEntity {
      return parse(o)
    }

    fun parse(it: String): RoomIconPortraitEntity {
      return ResponseParser.parseOrThrowWithCallback(it, RoomIconPortraitEntityType()) as
    RoomIconPortraitEntity
    }
}
