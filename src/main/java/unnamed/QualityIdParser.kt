/*
 * Maps a raw response string to HomeNewQualityIDEntity through ResponseParser. If parsing throws,
 * the stream ends with onError.
 */
package unnamed

import com.privetix.skeleton.modules.homepage.entity.HomeNewQualityIDEntity
import io.reactivex.functions.Function

object QualityIdParser : Function<String, HomeNewQualityIDEntity> {
    override fun apply(t: String): HomeNewQualityIDEntity {
        return ResponseParser.parseOrThrow(t, HomeNewQualityIDEntity::class.java)
    }
}
