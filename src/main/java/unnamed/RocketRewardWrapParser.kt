/*
 * Parses a response string but keeps the whole ApiResponse wrapper around RocketRewardEntity,
 * using ResponseParser.parseBodyAllowEmpty with the payload class.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketRewardEntity

internal object RocketRewardWrapParser : Function<String, ApiResponse<RocketRewardEntity>?> {

    override fun apply(it: String): ApiResponse<RocketRewardEntity>? {
        return ResponseParser.parseBodyAllowEmpty(it, RocketRewardEntity::class.java)
    }
}
