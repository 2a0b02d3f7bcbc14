/*
 * Turns a raw string into a bare JoinAuctionListEntity: apply calls parse, which uses
 * ResponseParser.parseOrThrow with the entity's class.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.JoinAuctionListEntity
import io.reactivex.functions.Function

object JoinAuctionListEntityMapper : Function<String, JoinAuctionListEntity> {
    override fun apply(o: String): JoinAuctionListEntity {
      return parse(o)
    }

    fun parse(it: String): JoinAuctionListEntity {
      return ResponseParser.parseOrThrow(it, JoinAuctionListEntity::class.java)
    }
}
