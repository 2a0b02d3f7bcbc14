package unnamed

import com.privetix.hunter.auction.entity.AuctionGiftsResponse

object AuctionGiftsResponseMapper : MapFunction<String, AuctionGiftsResponse> {
    override fun apply(o: String): AuctionGiftsResponse {
      return parse(o)
    }

    fun parse(it: String): AuctionGiftsResponse {
      // Returns the bare AuctionGiftsResponse from parseOrThrow, without an ApiResponse wrapper.
      return ResponseParser.parseOrThrow(it, AuctionGiftsResponse::class.java)
    }
}
