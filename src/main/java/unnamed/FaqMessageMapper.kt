/*
 * Maps a list of URL entities into one wrapped UrlMessage for the customer-service chat. The
 * message is typed CS, marked as not IO input, addressed to a fixed receiver id and stamped with
 * the time the mapping runs.
 */
package unnamed

import com.privetix.imlibrary.im.message.RenviLinWrapMessage
import com.privetix.imlibrary.im.message.UrlMessage
import com.privetix.imlibrary.im.message.entity.UrlEntity

import im.coco.sdk.message.CocoMessage

import io.reactivex.functions.Function

internal object FaqMessageMapper : Function<List<UrlEntity>, RenviLinWrapMessage> {

    override fun apply(t: List<UrlEntity>): RenviLinWrapMessage {
        return t.toFaqMessage()
    }

    private fun List<UrlEntity>.toFaqMessage(): RenviLinWrapMessage {
        return UrlMessage(this).apply {
            typed = CocoMessage.Typed.CS
            receiverId = "10000000005"
            isIOInput = false
            timestamp = System.currentTimeMillis()
        }.let(::RenviLinWrapMessage)
    }
}
