/*
 * RxJava Function that turns a raw string into ApiResponse<AuctionGoodDetail>, with parse
 * delegating to ResponseParser.parseBody and the entity's class.
 */
package unnamed

import com.privetix.hunter.auction.entity.AuctionGoodDetail
import io.reactivex.functions.Function

object AuctionGoodDetailResultMapper : Function<String, ApiResponse<AuctionGoodDetail>> {
    override fun apply(json: String): ApiResponse<AuctionGoodDetail> {
      return parse(json)
    }

    fun parse(it: String): ApiResponse<AuctionGoodDetail> {
      return ResponseParser.parseBody(it, AuctionGoodDetail::class.java)
    }
}
