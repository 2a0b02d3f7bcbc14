/*
 * Maps a raw response body to an ApplyActivityInfoEntity through
 * ResponseParser.parseOrThrowWithCallback, with a TypeToken describing ApiResponse of that entity.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Function
import com.privetix.hunter.starpresale.model.entity.ApplyActivityInfoEntity

object ApplyInfoMapper : Function<String, ApplyActivityInfoEntity> {
    override fun apply(input: String): ApplyActivityInfoEntity {

        return ResponseParser.parseOrThrowWithCallback(input, object :TypeToken<ApiResponse<ApplyActivityInfoEntity>>(){})
    }
}
