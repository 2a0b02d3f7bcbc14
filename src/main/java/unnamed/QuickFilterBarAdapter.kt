/*
 * Binds CategoryQuickFilterBean items into checkbox rows for a MultiType list and tracks which tag
 * is selected. onBindViewHolder casts both the holder and the item, so every item bound here must
 * be that bean. A row click rewrites isSelected across all adapter items, redraws the list, then
 * tells the optional listener.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.CategoryQuickFilterBean

/**
 * 快捷筛选的adapter
 */

class QuickFilterBarAdapter : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    /**
     * While null, clicks still change the selection but nobody is notified.
     */
    private var listener: OnTagSelectedListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, o: Any) {
        bindTag(holder as QuickFilterTagViewHolder, o as CategoryQuickFilterBean)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return inflateTagViewHolder(inflater, group)
    }

    protected fun inflateTagViewHolder(inflater: LayoutInflater, parent: ViewGroup): QuickFilterTagViewHolder {
        return QuickFilterTagViewHolder(inflater.inflate(R.layout.delegate_filter_bar_item_tag_entity, parent, false))
    }

    protected fun bindTag(holder: QuickFilterTagViewHolder, tagEntity: CategoryQuickFilterBean) {
        holder.checkBox.text = tagEntity.name.toString()
        // This is set on every bind because holders are recycled and must show the bean's current
        // flag.
        holder.checkBox.isChecked = tagEntity.isSelected
        holder.itemView.setOnClickListener {
            // only one tag can be selected; clicking the selected tag again clears it
            for (item in adapter.items) {
                // This cast throws if any item in the shared list is not a
                // CategoryQuickFilterBean. For example, with A selected, clicking B gives A false
                // and B true, and clicking B again leaves nothing selected.
                val tag = item as CategoryQuickFilterBean
                if (tag.id == tagEntity.id) {
                    tag.isSelected = !tag.isSelected
                } else {
                    tag.isSelected = false
                }
            }
            // Rebinds every row so all checkboxes pick up the rewritten flags.
            adapter.notifyDataSetChanged()
            // Fires even when the click cleared the tag; read bean.isSelected to tell select from
            // clear.
            listener?.onTagSelected(tagEntity)
        }
    }

    class QuickFilterTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkBox: CheckBox

        init {
            // The lookup happens once per holder, not on each bind.
            this.checkBox = itemView.findViewById(R.id.cb_item_evaluate_tag)
        }
    }

    fun setListener(listener: OnTagSelectedListener) {
        this.listener = listener
    }

    interface OnTagSelectedListener {
        fun onTagSelected(bean: CategoryQuickFilterBean)
    }
}
