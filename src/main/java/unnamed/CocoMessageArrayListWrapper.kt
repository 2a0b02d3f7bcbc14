/*
 * RxJava mapping step that wraps each CocoMessage of an ArrayList in a RenviLinWrapMessage and
 * keeps the input order; apply only forwards to wrapMessageList.
 */
package unnamed

import com.privetix.imlibrary.im.message.RenviLinWrapMessage
import im.coco.sdk.message.CocoMessage
import io.reactivex.functions.Function

internal object CocoMessageArrayListWrapper : Function<ArrayList<CocoMessage>, List<RenviLinWrapMessage>> {
    override fun apply(t: ArrayList<CocoMessage>): List<RenviLinWrapMessage> {
        return wrapMessageList(t)
    }

    fun wrapMessageList(t: ArrayList<CocoMessage>): List<RenviLinWrapMessage> {
        // An empty input gives an empty list, and map builds a new list without changing t.
        return t.map({ msg: CocoMessage -> RenviLinWrapMessage(msg) })
    }
}
