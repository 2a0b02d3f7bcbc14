/*
 * Binds a personality tag in the editing list, showing its name and an icon while auditStatus is
 * 0, and attaching two gestures that report to the optional callback. A long press on the name
 * sends a drag action and a tap sends a toggle action. Each passes the holder and the tag so the
 * callback can act on that row. With no callback, neither gesture has any effect.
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
import unnamed.PersonalityView.TagAction

class TagEditAdapter2(
         private val callback: PersonalityView? = null) : ItemViewBinder<PersonalityTag, RecyclerView.ViewHolder>() {
    class TagEditHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val nameView: TextView = convertView.findViewById(R.id.tv_tag)
        val authIcon: ImageView = convertView.findViewById(R.id.iv_tag_auth_state)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, tag: PersonalityTag) {
        bindTag(holder as TagEditHolder, tag)
    }

    override fun onCreateViewHolder(inflate: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createHolder(inflate, parent)
    }

    protected fun createHolder(inflate: LayoutInflater, parent: ViewGroup): TagEditHolder {
        val item = inflate.inflate(R.layout.item_mine_tag_in_edit, parent, false)
        return TagEditHolder(item)
    }

    protected fun bindTag(holder: TagEditHolder, tag: PersonalityTag) {
        holder.nameView.text = tag.tagName
        // Any status other than 0, including unknown values, hides the icon.
        if (tag.auditStatus == 0) {
            holder.authIcon.visibility = View.VISIBLE
        } else {
            holder.authIcon.visibility = View.GONE
        }
        // The listeners are replaced on every bind, so each one captures the current holder and
        // tag.
        holder.nameView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick (v: View): Boolean {
                callback?.let {
                    it.onTagLongPress(TagAction.mineTagDrag(), holder, tag)
                }
                // Returning true consumes the long press even when callback is null, so the view
                // does not also deliver a click for it.
                return true
            }
        })
        holder.nameView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                callback?.let { it.onTagClick(TagAction.mineTagToggle(), holder, tag) }
            }
        })
    }
}
