/*
 * Stateless RxJava Function that converts a raw response string into a RocketRulePicUrlEntity
 * through ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketRulePicUrlEntity

internal object RocketRulePicUrlParser : Function<String, RocketRulePicUrlEntity?> {

    override fun apply(it: String): RocketRulePicUrlEntity? {
        return ResponseParser.parseOrThrow(it, RocketRulePicUrlEntity::class.java)
    }
}
