package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.auction.entity.CheckAuctionResponse

/**
 * Reads the body as CheckAuctionResponse through parseNonEmptyBody, not parseBody.
 */
object CheckAuctionParser : Function<String, ApiResponse<CheckAuctionResponse>> {

    override fun apply(json: String): ApiResponse<CheckAuctionResponse> {
        return ResponseParser.parseNonEmptyBody<CheckAuctionResponse>(json, CheckAuctionResponse::class.java)
    }
}
