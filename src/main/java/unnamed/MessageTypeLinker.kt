/*
 * Chooses the binder class for a MessageInfo from its message.messageType, so each kind of chat
 * message gets its own row layout.
 */
package unnamed

import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder
import com.hh.core.entity.info.MessageInfo

object MessageTypeLinker : ClassLinker<MessageInfo> {
    override fun index(position: Int, t: MessageInfo): Class<out ItemViewBinder<MessageInfo, *>> {
        // Codes 10000003 and 10000004 share the gift binder, and 2001 and 2002 share the basic
        // one. Any code not listed, for example 1001018, falls through to
        // UnsupportedMessageAdapter.
        return when (t.message.messageType) {
            1001017 -> {
                DispatchMessageAdapter::class.java
            }
            1001021 -> {
                CutLinePersonalNotifyAdapter::class.java
            }
            1001020 -> {
                CutLineNotifyDelegate::class.java
            }
            10000003, 10000004 -> {
                GiftMessageAdapter::class.java
            }
            1001024 -> {
                AuctionHintDelegate::class.java
            }
            10010001 -> {
                AnnouncementMessageDelegate::class.java
            }
            2001, 2002 -> {
                BasicMessageDelegate::class.java
            }

            else -> {
                UnsupportedMessageAdapter::class.java
            }
        }
    }


}
