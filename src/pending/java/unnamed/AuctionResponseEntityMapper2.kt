package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.AuctionResponseEntity

object AuctionResponseEntityMapper2 : MapFunction<String, AuctionResponseEntity> {
    override fun apply(o: String): AuctionResponseEntity {
      return parse(o)
    }

    fun parse(it: String): AuctionResponseEntity {
      // Same call as AuctionResponseEntityMapper: returns the bare entity, without ApiResponse.
      return ResponseParser.parseOrThrow(it, AuctionResponseEntity::class.java)
    }
}
