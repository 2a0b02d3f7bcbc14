/*
 * Maps a raw body to a LotteryResponse by class; LotteryResponseMapper does the same work.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.starpresale.entity.LotteryResponse

object LotteryInfoMapper : Function<String, LotteryResponse> {
    override fun apply(input: String): LotteryResponse {
        return ResponseParser.parseOrThrow(input, LotteryResponse::class.java)
    }
}
