/*
 * Maps a raw body to a StarPresaleActivityDetailEntity by plain class; no TypeToken is needed
 * because the target is not generic.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.starpresale.entity.StarPresaleActivityDetailEntity

object PresaleDetailMapper : Function<String, StarPresaleActivityDetailEntity> {
    override fun apply(input: String): StarPresaleActivityDetailEntity {

        return ResponseParser.parseOrThrow(input, StarPresaleActivityDetailEntity::class.java)

    }
}
