/*
 * Binds sticker entities to icon rows in a multi-type list. Each row loads its icon through the
 * shared image manager and passes the whole entity to the constructor callback on tap.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.privetix.medialibrary.R
import com.privetix.medialibrary.sticker.entity.StickerEntity
import me.drakeet.multitype.ItemViewBinder

class StickerAdapter(val callback: (StickerEntity) -> Unit) : ItemViewBinder<StickerEntity, ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder.createViewHolder(inflater.context, parent, R.layout.item_stick_view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: StickerEntity) {
        // The icon resource is handed to the app-wide image manager, which displays it in the
        // row's iv_icon view.
        SkeletonDI.appCmp().imageManager().display(item.iconRes, holder.getView(R.id.iv_icon))
        // The listener is set again on every bind, so a recycled row always reports the entity it
        // currently shows.
        holder.itemView.setOnClickListener { callback(item) }
    }
}
