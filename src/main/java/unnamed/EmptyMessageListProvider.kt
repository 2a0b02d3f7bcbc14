/*
 * Error fallback that maps any throwable to a new, empty, mutable ArrayList of CocoMessage, so a
 * failed load yields no messages.
 */
package unnamed

import im.coco.sdk.message.CocoMessage
import io.reactivex.functions.Function

internal object EmptyMessageListProvider : Function<Throwable, ArrayList<CocoMessage>> {
    override fun apply(t: Throwable): ArrayList<CocoMessage> {
        return emptyMessageList(t)
    }

    fun emptyMessageList(t: Throwable): ArrayList<CocoMessage> {
        return arrayListOf()
    }
}
