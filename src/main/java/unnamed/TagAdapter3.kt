/*
 * Binds a personality tag as a plain text row that shows only the tag name, inflated from
 * item_mine_tag, with no click handling attached.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.skeleton.modules.usercenter.mine.entity.PersonalityTag
import com.privetix.usercenter.R

class TagAdapter3(
         private val callback: PersonalityView? = null) : ItemViewBinder<PersonalityTag, RecyclerView.ViewHolder>() {

    class TagTextHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val nameView: TextView = convertView.findViewById(R.id.tv_tag)
    }

    /**
     * The cast holds because createHolder is the only source of holders here and always returns a
     * TagTextHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, tag: PersonalityTag) {
        bindTag(holder as TagTextHolder, tag)
    }

    override fun onCreateViewHolder(inflate: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createHolder(inflate, parent)
    }

    protected fun createHolder(inflate: LayoutInflater, parent: ViewGroup): TagTextHolder {
        val item = inflate.inflate(R.layout.item_mine_tag, parent, false)
        return TagTextHolder(item)
    }

    /**
     * The row holds no other state, so a rebind only overwrites the text.
     */
    protected fun bindTag(holder: TagTextHolder, item: PersonalityTag) {
        holder.nameView.text = item.tagName
    }
}
