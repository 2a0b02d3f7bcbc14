/*
 * Maps a raw body to a PayStarPresaleResponse, wrapping the target in a TypeToken for ApiResponse
 * so the generic payload type is kept.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.hunter.starpresale.model.entity.PayStarPresaleResponse

object PayResultMapper : Function<String, PayStarPresaleResponse> {
    override fun apply(input: String): PayStarPresaleResponse {

        return ResponseParser.parseOrThrowWithCallback(input, object :TypeToken<ApiResponse<PayStarPresaleResponse>>(){})
    }
}
