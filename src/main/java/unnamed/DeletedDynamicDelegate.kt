/*
 * Binds a deleted feed entry: one text view whose label follows the callback's isEmpty flag, and
 * whose click sends the entry's did and list position to playerListener.
 */
package unnamed

import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.ui.R

class DeletedDynamicDelegate(adapterCallback:DynamicFeedView2) : AbsDynamicDelegate(adapterCallback, false){

    override val layoutRes: Int
        get() = R.layout.renvilin_dy_item_deleted

    override fun onBindViewHolder(holder: ViewHolder, dynamicEntity: DynamicEntity) {
        val tvDynamicDelete = holder.getView<TextView>(R.id.tv_dynamic_delete)
        tvDynamicDelete.text = if (adapterCallback.isEmpty) "取消收藏" else "取消赞"
        tvDynamicDelete.setOnClickListener { v ->
            val callback = adapterCallback.playerListener
            // indexOf gives -1 when the entry is no longer in adapter.items.
            callback?.onResult(dynamicEntity.getBlog().getDid(), adapter.items.indexOf(dynamicEntity))
        }
    }
}
