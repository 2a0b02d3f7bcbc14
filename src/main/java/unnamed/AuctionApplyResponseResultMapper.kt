/*
 * Converts a raw string into ApiResponse<AuctionApplyResponse>: apply hands the string to parse,
 * which passes it with AuctionApplyResponse's class to ResponseParser.parseBody.
 */
package unnamed

import com.privetix.hunter.auction.entity.AuctionApplyResponse
import io.reactivex.functions.Function

object AuctionApplyResponseResultMapper : Function<String, ApiResponse<AuctionApplyResponse>> {
    override fun apply(json: String): ApiResponse<AuctionApplyResponse> {
      return parse(json)
    }

    fun parse(it: String): ApiResponse<AuctionApplyResponse> {
      return ResponseParser.parseBody(it, AuctionApplyResponse::class.java)
    }
}
