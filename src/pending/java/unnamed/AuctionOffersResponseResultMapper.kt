package unnamed

import com.privetix.hunter.auction.entity.AuctionOffersResponse

object AuctionOffersResponseResultMapper : MapFunction<String, ApiResponse<AuctionOffersResponse>> {
    override fun apply(o: String): ApiResponse<AuctionOffersResponse> {
      return parse(o)
    }

    fun parse(it: String): ApiResponse<AuctionOffersResponse> {
      // parseBody keeps the ApiResponse wrapper; callers unwrap the AuctionOffersResponse body
      // themselves.
      return ResponseParser.parseBody(it, AuctionOffersResponse::class.java)
    }
}
