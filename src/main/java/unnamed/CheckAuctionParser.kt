package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.auction.entity.CheckAuctionResponse

/**
 * Reads the body as CheckAuctionResponse through parseBodyAllowEmpty, not parseBody.
 */
object CheckAuctionParser : Function<String, ApiResponse<CheckAuctionResponse>> {

    override fun apply(json: String): ApiResponse<CheckAuctionResponse> {
        return ResponseParser.parseBodyAllowEmpty<CheckAuctionResponse>(json, CheckAuctionResponse::class.java)
    }
}
