package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.AuctionResponseEntity
import io.reactivex.functions.Function

object AuctionResponseEntityMapper : Function<String, AuctionResponseEntity> {
    override fun apply(o: String): AuctionResponseEntity {
      return parse(o)
    }

    fun parse(it: String): AuctionResponseEntity {
      // Returns the bare entity from parseOrThrow, not wrapped in an ApiResponse.
      return ResponseParser.parseOrThrow(it, AuctionResponseEntity::class.java)
    }
}
