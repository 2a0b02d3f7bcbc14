/*
 * Maps a raw string to an IntimateEntity; parse simply delegates to ResponseParser.parseOrThrow
 * with IntimateEntity's class.
 */
package unnamed

import com.privetix.skeleton.modules.intimate.entity.IntimateEntity
import io.reactivex.functions.Function

object IntimateEntityMapper : Function<String, IntimateEntity> {
    override fun apply(o: String): IntimateEntity {
      return parse(o)
    }

    fun parse(it: String): IntimateEntity {
      return ResponseParser.parseOrThrow(it, IntimateEntity::class.java)
    }
}
