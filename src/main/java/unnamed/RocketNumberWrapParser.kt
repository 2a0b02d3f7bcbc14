/*
 * Parses a response string but keeps the whole ApiResponse wrapper around RocketNumnerEntity,
 * using ResponseParser.parseBodyAllowEmpty with the payload class.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketNumnerEntity

internal object RocketNumberWrapParser : Function<String, ApiResponse<RocketNumnerEntity>?> {

    override fun apply(it: String): ApiResponse<RocketNumnerEntity>? {
        return ResponseParser.parseBodyAllowEmpty(it, RocketNumnerEntity::class.java)
    }
}
