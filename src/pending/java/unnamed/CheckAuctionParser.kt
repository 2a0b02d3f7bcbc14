package unnamed

import com.privetix.hunter.auction.entity.CheckAuctionResponse

/**
 * Reads the body as CheckAuctionResponse through parseNonEmptyBody, not parseBody.
 */
object CheckAuctionParser : Function2<String, ApiResponse<CheckAuctionResponse>> {

    override fun apply(json: String): ApiResponse<CheckAuctionResponse> {
        return ResponseParser.parseNonEmptyBody<CheckAuctionResponse>(json, CheckAuctionResponse::class.java)
    }
}
