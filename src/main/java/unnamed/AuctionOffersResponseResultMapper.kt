/*
 * Implements RxJava's Function so a raw string becomes ApiResponse<AuctionOffersResponse>; apply
 * and parse give the same result, parse calling ResponseParser.parseBody with the class.
 */
package unnamed

import com.privetix.hunter.auction.entity.AuctionOffersResponse
import io.reactivex.functions.Function

object AuctionOffersResponseResultMapper : Function<String, ApiResponse<AuctionOffersResponse>> {
    override fun apply(json: String): ApiResponse<AuctionOffersResponse> {
      return parse(json)
    }

    fun parse(it: String): ApiResponse<AuctionOffersResponse> {
      return ResponseParser.parseBody(it, AuctionOffersResponse::class.java)
    }
}
