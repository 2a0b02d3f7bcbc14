/*
 * Binds a SocialityUserTopicEntity to one tag label by wrapping topicName in "#" on both sides: a
 * topicName of "music" shows as "#music#", and a null name shows as "#null#" through string
 * templating. TopicsDelegate registers this binder for the nested tag list it builds in each
 * holder.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.skeleton.modules.social.entity.SocialityUserTopicEntity
import com.privetix.usercenter.R

/**
 * 话题标签
 *
 */

class TopicDelegate : ItemViewBinder<SocialityUserTopicEntity, TopicDelegate.TopicHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TopicHolder {
        // Inflated unattached, so the flow layout manager of the nested list sizes and places each
        // tag.
        val rootView = inflater.inflate(R.layout.item_personal_data_topic, parent, false)
        return TopicHolder(rootView)
    }

    override fun onBindViewHolder(holder: TopicHolder, item: SocialityUserTopicEntity) {
        holder.labelView.text = "#${item.topicName}#"
    }

    class TopicHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var labelView: TextView = itemView.findViewById(R.id.itemLabelText)
    }
}
