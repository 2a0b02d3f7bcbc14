/*
 * Yields a GiftEntity by parsing the string as a GiftMyBackpackListEntity through
 * ResponseParser.parseOrThrow, then returning that object's gift property.
 */
package unnamed

import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.GiftMyBackpackListEntity
import io.reactivex.functions.Function

object GiftEntityMapper : Function<String, GiftEntity> {
    override fun apply(o: String): GiftEntity {
      return parse(o)
    }

    fun parse(it: String): GiftEntity {
      return ResponseParser.parseOrThrow(it, GiftMyBackpackListEntity::class.java).gift
    }
}
