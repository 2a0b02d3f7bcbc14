/*
 * Maps a raw string to a HostSechedulListEntity and never returns null: when
 * ResponseParser.parseOrNull gives null, parse returns a fresh default HostSechedulListEntity.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.HostSechedulListEntity
import io.reactivex.functions.Function

object HostSechedulListMapper : Function<String, HostSechedulListEntity> {
    override fun apply(o: String): HostSechedulListEntity {
      return parse(o)
    }

    fun parse(it: String): HostSechedulListEntity {
      return ResponseParser.parseOrNull(it, HostSechedulListEntity::class.java) ?: HostSechedulListEntity()
    }
}
