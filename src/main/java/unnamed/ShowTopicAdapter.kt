/*
 * Binds an InterestedTopic to a read-only text tag. onBindViewHolder casts the holder to
 * ShowTopicHolder and the item from Any to InterestedTopic, so any other item type throws
 * ClassCastException.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.skeleton.modules.usercenter.mine.entity.InterestedTopic
import com.privetix.usercenter.R

class ShowTopicAdapter(private val listener: PersonalityView? = null) : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    class ShowTopicHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val tagText = convertView.findViewById<TextView>(R.id.tv_tag)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return inflateHolder(inflater, group)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        bindTopic(holder as ShowTopicHolder, item as InterestedTopic)
    }

    protected fun inflateHolder(inflater: LayoutInflater, parent: ViewGroup): ShowTopicHolder {
        val view = inflater.inflate(R.layout.item_interested_topic_in_show, parent, false)
        return ShowTopicHolder(view)
    }

    protected fun bindTopic(holder: ShowTopicHolder, item: InterestedTopic) {
        // For topic abc this gives "#abc#", without the spaces the edit-mode tag adds.
        holder.tagText.text = "#${item.topicName}#"
    }
}
