/*
 * Adapter for the selected personality tags. Each drag step removes the moved item at
 * fromPosition, reinserts it at toPosition and announces the move; a finished drag rebinds the
 * whole list.
 */
package com.privetix.usercenter.mine.show.activity

import android.support.v7.widget.RecyclerView
import unnamed.DragListener
import me.drakeet.multitype.MultiTypeAdapter

class MineTagsAdapter : MultiTypeAdapter(), DragListener {

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        val item = items.removeAt(fromPosition)
        (items as MutableList<Any?>).add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemCleared(viewHolder: RecyclerView.ViewHolder?) {
        super.onItemCleared(viewHolder)
        notifyDataSetChanged()
    }

}
