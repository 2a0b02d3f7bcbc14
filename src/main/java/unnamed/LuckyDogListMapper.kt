/*
 * Maps a raw body to a List of LuckyDogResponse, with a TypeToken keeping the list's element type
 * for ResponseParser.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.hunter.starpresale.model.entity.LuckyDogResponse

object LuckyDogListMapper : Function<String, List<LuckyDogResponse>> {
    override fun apply(input: String): List<LuckyDogResponse> {

        return ResponseParser.parseOrThrowWithCallback(input, object :TypeToken<ApiResponse<List<LuckyDogResponse>>>(){})
    }
}
