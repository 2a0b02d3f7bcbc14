/*
 * Maps the body returned after creating an activity to a PresaleActivityCreateEntity, parsed by
 * class.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.skeleton.modules.starpresale.entity.PresaleActivityCreateEntity

object PresaleCreateMapper : Function<String, PresaleActivityCreateEntity> {
    override fun apply(input: String): PresaleActivityCreateEntity {

        return ResponseParser.parseOrThrow(input, PresaleActivityCreateEntity::class.java)
    }
}
