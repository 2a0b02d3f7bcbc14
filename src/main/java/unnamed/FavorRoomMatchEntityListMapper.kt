/*
 * Turns a raw string into a List<FavorRoomMatchEntity> using
 * ResponseParser.parseOrThrowWithCallback and a FavorRoomMatchEntityListType token.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorRoomMatchEntity
import io.reactivex.functions.Function

object FavorRoomMatchEntityListMapper : Function<String, List<FavorRoomMatchEntity>> {
    override fun apply(o: String): List<FavorRoomMatchEntity> {
      return parse(o)
    }

    /**
     * The cast checks only for a List; the element types stay unchecked.
     */
    fun parse(it: String): List<FavorRoomMatchEntity> {
      return ResponseParser.parseOrThrowWithCallback(it, FavorRoomMatchEntityListType()) as
    List<FavorRoomMatchEntity>
    }
}
