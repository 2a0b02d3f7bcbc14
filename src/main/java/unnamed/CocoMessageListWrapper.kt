/*
 * RxJava mapping step that turns any List of CocoMessage into RenviLinWrapMessage wrappers, one
 * for each message, in the same order.
 */
package unnamed

import com.privetix.imlibrary.im.message.RenviLinWrapMessage
import im.coco.sdk.message.CocoMessage
import io.reactivex.functions.Function

internal object CocoMessageListWrapper : Function<List<CocoMessage>, List<RenviLinWrapMessage>> {
    override fun apply(t: List<CocoMessage>): List<RenviLinWrapMessage> {
        return wrapMessages(t)
    }

    fun wrapMessages(t: List<CocoMessage>): List<RenviLinWrapMessage> {
        // Empty input yields an empty result.
        return t.map({ msg: CocoMessage -> RenviLinWrapMessage(msg) })
    }
}
