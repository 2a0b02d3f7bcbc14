/*
 * Adapter for the selected topics. Drag moves reorder its items in place, with the item removed at
 * the source and inserted at the target, and clearing a drag rebinds the full list.
 */
package com.privetix.usercenter.mine.show.activity

import android.support.v7.widget.RecyclerView
import unnamed.DragListener
import me.drakeet.multitype.MultiTypeAdapter

class TopicTagsAdapter : MultiTypeAdapter(), DragListener {

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        val item = items.removeAt(fromPosition)
        (items as MutableList<Any?>).add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemCleared(viewHolder: RecyclerView.ViewHolder?) {
        notifyDataSetChanged()
    }
}
