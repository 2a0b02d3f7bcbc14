/*
 * Stateless RxJava Function that turns a response string into a RocketShootEntity using
 * ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketShootEntity

internal object RocketShootParser : Function<String, RocketShootEntity?> {

    override fun apply(it: String): RocketShootEntity? {
        return ResponseParser.parseOrThrow(it, RocketShootEntity::class.java)
    }
}
