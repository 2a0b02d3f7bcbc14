/*
 * Adapts a mixed list of chat messages, registering MessageInfo against eight binders and letting
 * MessageTypeLinker choose one per item. Binders receive this adapter as their SelectionCallback.
 * The adapter then passes each selected position or layout id on to whichever IndexCallback or
 * ValueListener the owner has set.
 */
package unnamed

import me.drakeet.multitype.MultiTypeAdapter
import com.hh.core.entity.info.MessageInfo

abstract class MessageMultiTypeBase(datas: MutableList<Any>) : MultiTypeAdapter(datas), SelectionCallback {
    companion object COMPANION {

        interface ValueListener {
            fun onValueChanged(layoutResId: Int?)
        }

        interface IndexCallback {
            fun onIndexChanged(layoutPos: Int)
        }

    }

    private var valueListener: COMPANION.ValueListener? = null
    private var indexCallback: COMPANION.IndexCallback? = null
    /**
     * The same list that was handed to MultiTypeAdapter, exposed for callers.
     */
    val datas = datas

    init {
        // Registration runs during construction, so binders are in place before any item is bound.
        registerBinders()
    }


    private fun registerBinders() {
        // Every class MessageTypeLinker can return appears in this list, so each item resolves to
        // a registered binder.
        this.register(MessageInfo::class.java)
                .to(
                        UnsupportedMessageAdapter(this@MessageMultiTypeBase),
                        AnnouncementMessageDelegate(this@MessageMultiTypeBase),
                        BasicMessageDelegate(this@MessageMultiTypeBase),
                        GiftMessageAdapter(this@MessageMultiTypeBase),
                        CutLineNotifyDelegate(),
                        CutLinePersonalNotifyAdapter(this@MessageMultiTypeBase),
                        DispatchMessageAdapter(this@MessageMultiTypeBase),
                        AuctionHintDelegate()
                )
                .withClassLinker(
                        MessageTypeLinker
                )
    }

    override fun setSelectedIndex(layoutPos: Int) {
        // If no callback has been set, the selection is dropped.
        indexCallback?.onIndexChanged(layoutPos)
    }

    override fun setSelectedItem(layoutResId: Int?) {
        valueListener?.onValueChanged(layoutResId)
    }

    fun setIndexCallback(callback: COMPANION.IndexCallback) {
        indexCallback = callback
    }

    fun setValueListener(listener: COMPANION.ValueListener) {
        valueListener = listener
    }


}
