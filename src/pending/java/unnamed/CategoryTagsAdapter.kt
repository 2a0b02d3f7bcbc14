/*
 * Shows a category's tags as a chip list whose items can be reordered by dragging. Each bind
 * builds an ItemTouchHelper, a TagTouchListener and a DraggableTagsAdapter and wires them
 * together. A tag action from a chip reaches the outer listener and, except at adapter position 0,
 * also starts a drag. onItemMoved then reorders the category's own tag list. The helper is stored
 * on the TagsHolder, so the next bind of a recycled row can detach it first.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.skeleton.modules.usercenter.mine.entity.CategoryWithTagEntity
import com.privetix.usercenter.R
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager

class CategoryTagsAdapter(private val listener: PersonalityView?): ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return inflateHolder(inflater, group)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        bindCategory(holder as TagsHolder, item as CategoryWithTagEntity)
    }

    protected fun inflateHolder(inflater: LayoutInflater, parent: ViewGroup): TagsHolder {
        val view = inflater.inflate(R.layout.item_game_tags_layout, parent, false)
        return TagsHolder(view)
    }

    protected fun bindCategory(outsideHolder: TagsHolder, item: CategoryWithTagEntity) {
        // The callback must exist first because the touch helper is built from it; it gets the
        // adapter as its listener once the adapter exists.
        val callback = ItemDragCallback3()
        val touchHelper = ItemTouchHelper(callback)
        val tagTouchListener = TagTouchListener(outsideHolder, touchHelper)
        // The touch listener is passed twice, to start drags and as the base adapter's tag
        // callback. The category is also passed twice, as the list being reordered and as the base
        // adapter's category.
        val adapter = DraggableTagsAdapter(item, tagTouchListener, tagTouchListener, item)
        callback.setListener(adapter)
        // Detaches the helper left by an earlier bind of this recycled row, so two helpers never
        // watch the same list.
        outsideHolder.touchHelper?.attachToRecyclerView(null)
        touchHelper.attachToRecyclerView(outsideHolder.tagList)
        outsideHolder.touchHelper = touchHelper
        outsideHolder.tagList.layoutManager = createLayoutManager(outsideHolder)
        outsideHolder.tagList.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    private fun createLayoutManager(holder: RecyclerView.ViewHolder): RecyclerView.LayoutManager {
        return ChipsLayoutManager.newBuilder(holder.itemView.context)
                .setChildGravity(48)
                .setScrollingEnabled(false)
                .setGravityResolver(TagSpanLookup())
                .setOrientation(1)
                .setRowStrategy(1)
                .withLastRow(true)
                .build()
    }

    class TagsHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val tagList = convertView.findViewById<RecyclerView>(R.id.rv_tags_layout)
        /**
         * Holds the ItemTouchHelper attached to tagList, so bindCategory can detach it when the
         * row is rebound; null until the first bind.
         */
        var touchHelper: ItemTouchHelper? = null
    }

    class TagSpanLookup: IChildGravityResolver {
        override fun getItemGravity(i: Int): Int {
            return 3
        }
    }

    inner class TagTouchListener(private val tagsHolder: CategoryTagsAdapter.TagsHolder, private val helper: ItemTouchHelper)
        : PersonalityView {

        /**
         * Actions are forwarded with the outer row's holder, not the chip's, so the listener
         * receives the category row.
         */
        override fun onTagAction(i: Int, holder: RecyclerView.ViewHolder, data: Any) {
            // The first item is reported but never dragged
            if (holder.adapterPosition == 0) {
                listener?.onTagAction(i, tagsHolder, data)
            } else {
                listener?.onTagAction(i, tagsHolder, data)
                // Only positions other than 0 start a drag, matching onItemMoved, which rejects
                // any target below 1.
                helper.startDrag(holder)
            }
        }

        override fun onTagActionWithAdapter(i: Int, holder: RecyclerView.ViewHolder, data: Any, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) {
            // The adapter argument is not forwarded; the listener gets only the action, the outer
            // holder and the data.
            listener?.onTagActionWithAdapter(i, tagsHolder, data)
        }
    }

    class DraggableTagsAdapter(private val category: CategoryWithTagEntity,
                               private val touchListener: CategoryTagsAdapter.TagTouchListener?,
                               tagCallback: PersonalityView?,
                               superCategory: CategoryWithTagEntity):
            CategoryTagListAdapter(tagCallback, superCategory), DragListener {

        /**
         * Applies a drag move to the category's tag list, then tells the view so the chip moves on
         * screen.
         */
        override fun onItemMoved(fromPosition: Int, toPosition: Int) {
            // Position 0 is never a valid target, so no tag can be moved ahead of the first item.
            if (toPosition < 1) return
            if (toPosition >= itemCount + 1) return
            // Adapter positions are one ahead of the tag list indices
            val fromIndexInList = fromPosition - 1
            val toIndexInList = toPosition - 1
            // Example: a drag from adapter position 3 to 1 removes list index 2 and reinserts it
            // at index 0, so that tag becomes first. With a null tag list both steps are skipped,
            // but the view is still told about the move.
            val item = category.socialityUserTagList?.removeAt(fromIndexInList)
            if (null != item) {
                category.socialityUserTagList?.add(toIndexInList, item)
            }
            this.notifyItemMoved(fromPosition, toPosition)
        }

        override fun onItemCleared(viewHolder: RecyclerView.ViewHolder?) {
            // When the drag ends, the DragListener default runs first, then a full refresh rebinds
            // every chip to the reordered list.
            super<DragListener>.onItemCleared(viewHolder)
            notifyDataSetChanged()
        }
    }
}
