/*
 * Maps a raw string to a bare AuctionResponseEntity, not an ApiResponse; parse passes the string
 * and the entity class to ResponseParser.parseOrThrow.
 */
package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.AuctionResponseEntity
import io.reactivex.functions.Function

object AuctionResponseEntityMapper : Function<String, AuctionResponseEntity> {
    override fun apply(json: String): AuctionResponseEntity {
      return parse(json)
    }

    fun parse(it: String): AuctionResponseEntity {
      return ResponseParser.parseOrThrow(it, AuctionResponseEntity::class.java)
    }
}
