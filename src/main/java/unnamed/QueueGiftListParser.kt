/*
 * Stateless RxJava Function that turns a response string into a QueueGiftListEntity using
 * ResponseParser.parseOrThrow.
 */
package unnamed

import io.reactivex.functions.Function
import com.privetix.hunter.voicerecptionhall.model.entity.QueueGiftListEntity

internal object QueueGiftListParser : Function<String, QueueGiftListEntity?> {

    override fun apply(it: String): QueueGiftListEntity? {
        return ResponseParser.parseOrThrow(it, QueueGiftListEntity::class.java)
    }
}
