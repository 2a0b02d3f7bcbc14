/*
 * Maps a raw string to ApiResponse<AuctionResponse>, keeping the wrapper in the result; both apply
 * and parse end in ResponseParser.parseBody.
 */
package unnamed

import com.privetix.hunter.auction.entity.AuctionResponse
import io.reactivex.functions.Function

object AuctionResponseResultMapper : Function<String, ApiResponse<AuctionResponse>> {
    override fun apply(json: String): ApiResponse<AuctionResponse> {
      return parse(json)
    }

    fun parse(it: String): ApiResponse<AuctionResponse> {
      return ResponseParser.parseBody(it, AuctionResponse::class.java)
    }
}
