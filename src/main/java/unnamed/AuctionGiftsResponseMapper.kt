/*
 * Turns a raw string into a bare AuctionGiftsResponse: apply forwards to parse, which hands the
 * string and the class to ResponseParser.parseOrThrow.
 */
package unnamed

import com.privetix.hunter.auction.entity.AuctionGiftsResponse
import io.reactivex.functions.Function

object AuctionGiftsResponseMapper : Function<String, AuctionGiftsResponse> {
    override fun apply(json: String): AuctionGiftsResponse {
      return parse(json)
    }

    fun parse(it: String): AuctionGiftsResponse {
      return ResponseParser.parseOrThrow(it, AuctionGiftsResponse::class.java)
    }
}
