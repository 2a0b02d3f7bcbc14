/*
 * Stateless RxJava Function that converts a raw response string into a RadioGuardListEntity
 * through ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.voicerecptionhall.model.entity.RadioGuardListEntity

internal object RadioGuardListParser : Function<String, RadioGuardListEntity?> {

    override fun apply(it: String): RadioGuardListEntity? {
        return ResponseParser.parseOrThrow(it, RadioGuardListEntity::class.java)
    }
}
