package unnamed

import com.privetix.hunter.starpresale.model.entity.LuckyDogResponse

/**
 * Parses against the full generic response type, list element type included.
 */
object LuckyDogListMapper : kob<String, List<LuckyDogResponse>> {
    override fun apply(input: String): List<LuckyDogResponse> {

        return ResponseParser.parseOrThrowWithCallback(input, object :hzq<ApiResponse<List<LuckyDogResponse>>>(){})
    }
}
