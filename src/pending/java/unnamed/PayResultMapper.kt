package unnamed

import com.privetix.hunter.starpresale.model.entity.PayStarPresaleResponse

/**
 * Parses against the full generic response type, not a class literal.
 */
object PayResultMapper : kob<String, PayStarPresaleResponse> {
    override fun apply(input: String): PayStarPresaleResponse {

        return ResponseParser.parseOrThrowWithCallback(input, object :hzq<ApiResponse<PayStarPresaleResponse>>(){})
    }
}
