/*
 * Maps a raw body to a LotteryResponse by class, in the same way as LotteryInfoMapper.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.starpresale.entity.LotteryResponse

object LotteryResponseMapper : Function<String, LotteryResponse> {
    override fun apply(input: String): LotteryResponse {
        return ResponseParser.parseOrThrow(input, LotteryResponse::class.java)
    }
}
