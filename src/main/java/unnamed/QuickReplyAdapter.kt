/*
 * Shows quick replies in two modes switched by isSelectable. In normal mode a tap reports the
 * reply through onReplyDeleted and rows can be long-press dragged. In selection mode a tap flips
 * the entity's select flag between 0 and 1 and reports onReplySelected. As a DragCallback it is
 * driven by ItemDragCallback in the order onDragStart, onItemMove per step, onDragEnd, which sends
 * the new id order. The list passed to the constructor is changed in place, so the caller's list
 * sees every clear, swap and removal.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.QuickReplyEntity
import java.util.Collections

/**
 * Quick reply list with a selection mode and drag reordering.
 */
class QuickReplyAdapter (
        var context: Context,
        var items: ArrayList<QuickReplyEntity>
): RecyclerView.Adapter<ViewHolder>(), DragCallback {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    var isSelectable: Boolean = false

    var selectListener: QuickReplyListener? = null

    var isDragging: Boolean = false

    var viewType: Int = QuickReplyFragment.defaultType

    fun setEventListener(event: QuickReplyListener) {
        this.selectListener = event
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun replaceItems(list: List<QuickReplyEntity>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun replaceItemsAndSelectable(list: List<QuickReplyEntity>, selectable: Boolean) {
        items.clear()
        items.addAll(list)
        this.isSelectable = selectable
        notifyDataSetChanged()
    }

    private fun bindItem(holder: ViewHolder, position: Int) {
        val entity = items[position]

        updateCheckVisibility(holder, position)

        // Any nonzero select counts as checked; the icon is set on every bind because holders are
        // recycled.
        if (entity.select != 0) {
            holder.getView<ImageView>(R.id.iv_select)
                    .setImageResource(R.drawable.ic_quick_reply_check_pre)
        } else {
            holder.getView<ImageView>(R.id.iv_select)
                    .setImageResource(R.drawable.ic_quick_reply_check)
        }

        val view = holder.getView<TextView>(R.id.tv_content)
        view.text = entity.content

        // Outside selection mode a click is reported directly; in selection mode it toggles the check state
        holder.convertView.setOnClickListener {
            // The position is read at click time, not captured at bind, because rows may have
            // moved since; NO_POSITION means the holder is leaving the list.
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            if (!isSelectable) {
                selectListener?.onReplyDeleted(items[position])
            } else {
                if (items[position].select != 0) {
                    items[position].select = 0
                } else {
                    items[position].select = 1
                }
                selectListener?.onReplySelected(items[position])
            }
        }
    }

    private fun updateCheckVisibility(holder: ViewHolder, position: Int) {
        val layout = holder.getView<FrameLayout>(R.id.fl_select)
        val view = holder.getView<ImageView>(R.id.iv_select)
        // In normal mode the frame is INVISIBLE rather than GONE, so it keeps its space and the
        // text stays in the same place in both modes.
        if (isSelectable) {
            layout.visibility = View.VISIBLE
            view.visibility = View.VISIBLE
        } else {
            layout.visibility = View.INVISIBLE
            view.visibility = View.GONE
        }
    }

    private fun createHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.createViewHolder(context, parent, R.layout.order_item_quick_reply)
    }

    override fun onItemMove(viewHolder: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?) {
        // Casting a null position with as Int throws, so both holders must be non-null.
        val fromPos = viewHolder?.adapterPosition as Int
        val toPos = target?.adapterPosition as Int

        // Each call swaps only the two positions. If moves arrive one row at a time, dragging A
        // from 0 to 2 in [A,B,C] runs 0↔1 and then 1↔2, giving [B,C,A], the same as a remove and
        // insert.
        if (fromPos < items.size && toPos < items.size) {
            Collections.swap(items, fromPos, toPos)
            // notifyItemMoved, rather than a full refresh, keeps the dragged view attached so the
            // gesture can continue.
            notifyItemMoved(fromPos, toPos)
        }
    }

    override fun onDragStart(holder: RecyclerView.ViewHolder?) {
        isDragging = true
        holder?.itemView?.setBackgroundColor(Color.WHITE)
    }

    override fun onDragEnd(holder: RecyclerView.ViewHolder?) {
        holder?.itemView?.setBackgroundColor(Color.WHITE)
        // The receiver gets the whole id list in its new order, not just the moved pair.
        selectListener?.onRepliesLoaded(getIds().toMutableList())
        isDragging = false
    }

    fun setSelectableAndNotify(selectable: Boolean) {
        this.isSelectable = selectable
        notifyDataSetChanged()
    }

    override fun isDragEnabled(): Boolean {
        // Read by ItemDragCallback.isLongPressDragEnabled, so long-press dragging is possible only
        // outside selection mode.
        return !isSelectable
    }

    fun selectAll(selected: Boolean) {
        val select = if (selected) 1 else 0
        items.forEach {
            it.select = select
        }
        notifyDataSetChanged()
    }

    /**
     * Each id is compared with the string form of the entity id, and only its first match is
     * removed. Ids with no match are ignored. For example, items with ids 5 and 7 and input
     * ["7","9"] leave only entity 5, followed by one full refresh.
     */
    fun removeByIds(ids: List<String>) {
        ids.forEach {
            var index = -1
            for (i in 0..items.size -1) {
                if (it == items[i].id.toString()) {
                    index = i
                    break;
                }
            }

            if (index != -1) {
                items.removeAt(index)
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Ids are strings in current display order, the same form removeByIds matches against.
     */
    fun getIds(): List<String> {
        val ids: ArrayList<String> = ArrayList()
        items.forEach {
            ids.add(it.id.toString())
        }
        return ids
    }

    fun isDragActive(): Boolean {
        return isDragging
    }

    fun setViewTypeValue(value: Int) {
        this.viewType = value
    }
}
