/*
 * Renders an interested topic as a selectable tag in edit mode and reports long presses and clicks
 * to an optional PersonalityView. bindTopic sets the selected state and the audit icon, and writes
 * the topic name between # marks. It also installs new listeners on each bind, so each listener
 * refers to the holder and item of the latest bind. With no listener, long presses are still
 * consumed but nothing is reported.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.skeleton.modules.usercenter.mine.entity.InterestedTopic
import com.privetix.usercenter.R

class EditTopicAdapter(private val listener: PersonalityView? = null) : ItemViewBinder<InterestedTopic, RecyclerView.ViewHolder>() {


    class EditTopicHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val tagText = convertView.findViewById<TextView>(R.id.tv_tag)
        val authIcon = convertView.findViewById<ImageView>(R.id.iv_tag_auth_state)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return inflateHolder(inflater, group)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: InterestedTopic) {
        // The cast assumes holders made by inflateHolder.
        bindTopic(holder as EditTopicHolder, item)
    }

    protected fun inflateHolder(inflater: LayoutInflater, parent: ViewGroup): EditTopicHolder {
        val view = inflater.inflate(R.layout.item_interested_topic_in_edit, parent, false)
        return EditTopicHolder(view)
    }

    protected fun bindTopic(holder: EditTopicHolder, item: InterestedTopic) {
        holder.tagText.isSelected = item.isSelect
        // The audit icon shows only when auditStatus is exactly 0; any other value hides it and
        // frees its space.
        holder.authIcon.visibility = if (item.auditStatus == 0) View.VISIBLE else View.GONE

        // For a topic named abc the tag reads "# abc #", with spaces, unlike the show-mode tag.
        holder.tagText.text = "# ${item.topicName} #"
        holder.tagText.setOnLongClickListener(object: View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                listener?.onTagLongPress(PersonalityView.TagAction.topicDrag(), holder, item)
                // Returning true consumes the long press, so it is not followed by a click.
                return true
            }
        })
        holder.tagText.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // Fake topics report fakeTopicClick instead of topicClick. Both go through
                // onTagClick.
                if (item.isFake) {
                    listener?.onTagClick(PersonalityView.TagAction.topicCustomAdd(), holder, item)
                } else {
                    listener?.onTagClick(PersonalityView.TagAction.topicToggle(), holder, item)
                }

            }
        })
    }
}
