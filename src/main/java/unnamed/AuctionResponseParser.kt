/*
 * Stateless RxJava Function that turns a raw response string into an AuctionResponseEntity by
 * delegating to ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.voicerecptionhall.model.entity.AuctionResponseEntity

internal object AuctionResponseParser : Function<String, AuctionResponseEntity?> {

    override fun apply(it: String): AuctionResponseEntity? {
        return ResponseParser.parseOrThrow(it, AuctionResponseEntity::class.java)
    }
}
