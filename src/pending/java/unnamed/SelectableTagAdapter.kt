/*
 * Binds PersonalityTag items into RecyclerView rows for a MultiType list. onCreateViewHolder
 * inflates a row into a SelectableTagHolder, onBindViewHolder fills in the name and selection
 * state, and a click sends a select or deselect action to the optional callback, chosen by mode.
 * The binder keeps no state beyond callback and mode.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.skeleton.modules.usercenter.mine.entity.PersonalityTag
import com.privetix.usercenter.R
import unnamed.TagCallback.TagAction

@Deprecated("")
class SelectableTagAdapter(
        private val callback: TagCallback?,

        val mode: Int) : ItemViewBinder<PersonalityTag, RecyclerView.ViewHolder>() {
    /**
     * Looks up the two row views once per inflated row, so binds reuse them.
     */
    class SelectableTagHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val nameView: TextView = convertView.findViewById(R.id.tv_personality_tag_name)
        val selectIcon: ImageView = convertView.findViewById(R.id.iv_select_personality_tag)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, tag: PersonalityTag) {
        // The cast holds because onCreateViewHolder always builds its holder through createHolder.
        bindTag(holder as SelectableTagHolder, tag)
    }

    override fun onCreateViewHolder(inflate: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createHolder(inflate, parent)
    }

    protected fun createHolder(inflate: LayoutInflater, parent: ViewGroup): SelectableTagHolder {
        // With attachToRoot false, the RecyclerView attaches the row itself, while parent still
        // supplies its layout params.
        return SelectableTagHolder(inflate.inflate(R.layout.item_personality_tag, parent, false))
    }

    protected fun bindTag(holder: SelectableTagHolder, tag: PersonalityTag) {
        holder.nameView.text = tag.tagName
        // Selected text state and check icon both follow isSelect, so a recycled holder never
        // keeps the old state.
        holder.nameView.isSelected = tag.isSelect
        holder.selectIcon.visibility = if (tag.isSelect) View.VISIBLE else View.GONE

        // Each bind replaces the listener, so a click uses the current tag, not one from an
        // earlier binding.
        holder.itemView.setOnClickListener({
            // Mode 1 always reports deselect and other modes always report select, whatever
            // isSelect is. This binding never changes isSelect itself.
            if (mode == 1) {
                // With a null callback, the click does nothing.
                this.callback?.let { it.onAction(TagAction.deselect(), holder, tag) }
            } else {
                this.callback?.let { it.onAction(TagAction.select(), holder, tag) }
            }
        })
    }
}
