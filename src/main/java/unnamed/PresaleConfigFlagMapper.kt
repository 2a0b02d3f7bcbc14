/*
 * Maps a raw body to a PresaleActivityConfigEntity by class, for the config call that also passes
 * a Boolean flag.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.starpresale.entity.PresaleActivityConfigEntity

object PresaleConfigFlagMapper : Function<String, PresaleActivityConfigEntity> {
    override fun apply(input: String): PresaleActivityConfigEntity {

        return ResponseParser.parseOrThrow(input, PresaleActivityConfigEntity::class.java)
    }
}
