/*
 * Stateless singleton mapping a raw string to an AuctionResponseEntity; apply calls parse, which
 * relies on ResponseParser.parseOrThrow with the entity's class.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.AuctionResponseEntity
import io.reactivex.functions.Function

object AuctionResponseEntityMapper2 : Function<String, AuctionResponseEntity> {
    override fun apply(json: String): AuctionResponseEntity {
      return parse(json)
    }

    fun parse(it: String): AuctionResponseEntity {
      return ResponseParser.parseOrThrow(it, AuctionResponseEntity::class.java)
    }
}
