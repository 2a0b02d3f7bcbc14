/*
 * Shows evaluation tags as checkboxes in a MultiType list with single-choice behaviour. A click
 * clears isCheck on every OrderEvaluateTagEntity in the shared adapter's items, marks the clicked
 * item, redraws the list and notifies the optional listener. With displayMode 0 the label also
 * shows the usage count; any other mode shows the tag alone.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import com.privetix.skeleton.modules.usercenter.person.entity.OrderEvaluateTagEntity
import com.privetix.usercenter.R

class TagAdapter4 : ItemViewBinder<OrderEvaluateTagEntity, TagAdapter4.TagViewHolder>() {

    private var displayMode = 0
    private var listener: OnTagSelectListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TagViewHolder {
        val itemView = inflater.inflate(R.layout.ui_item_tag_entity, parent, false)
        return TagViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: TagViewHolder, item: OrderEvaluateTagEntity) {
        if (displayMode == 0)
            // For example, tag "Fast" with tagUseNum 12 reads "Fast(12)".
            holder.checkBox.text = item.tag + "(" + item.tagUseNum + ")"
        else
            holder.checkBox.text = "${item.tag}"

        holder.checkBox.isChecked = item.isCheck

        holder.itemView.setOnClickListener {
            for (any in adapter.items) {
                if (any is OrderEvaluateTagEntity) {
                    any.isCheck = false
                }
            }
            item.isCheck = true

            // A full refresh rebinds every row, so previously checked boxes clear along with the
            // new selection.
            adapter.notifyDataSetChanged()
            if (listener != null) listener?.onTagSelected(item)
        }
    }

    fun setDisplayMode(mode: Int) {
        this.displayMode = mode
    }

    fun setListener(listener: OnTagSelectListener?) {
        this.listener = listener
    }

    interface OnTagSelectListener {
        fun onTagSelected(tag: OrderEvaluateTagEntity)
    }

    class TagViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkBox: CheckBox = itemView.findViewById(R.id.uc_item_evaluate_tag)
    }
}
