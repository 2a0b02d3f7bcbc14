package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import me.drakeet.multitype.ItemViewBinder

/**
 * A binder of the room's message list: the subclass inflates its row (inflateViewHolder) and
 * fills it from the item (bindViewHolder). Written from its subclasses (UnsupportedMessageAdapter,
 * GiftMessageAdapter).
 */
abstract class CommonMessageAdapter<T, VH : RecyclerView.ViewHolder> : ItemViewBinder<T, VH>() {

    abstract fun inflateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH

    abstract fun bindViewHolder(holder: VH, item: T)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH = inflateViewHolder(inflater, parent)

    override fun onBindViewHolder(holder: VH, item: T) {
        bindViewHolder(holder, item)
    }
}
