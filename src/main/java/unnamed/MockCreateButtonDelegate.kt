/*
 * Binds a create-topic button row in InterestedTopic lists. onCreateViewHolder inflates the button
 * layout, and onBindViewHolder sets a click that sends the custom topic-add action to the
 * PersonalityView callback. Unlike the fake category delegates, it passes the bound topic itself
 * as the third argument.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.skeleton.modules.usercenter.mine.entity.InterestedTopic
import com.privetix.usercenter.R

/**
 * Delegate used to provide view for a button used to create new topic
 */
class MockCreateButtonDelegate(private val tagCallback: PersonalityView) :
    ItemViewBinder<InterestedTopic, MockCreateButtonDelegate.MockCreateButtonHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MockCreateButtonHolder {
        val convertView = inflater.inflate(R.layout.item_topic_mock_create_button, parent, false)
        return MockCreateButtonHolder(convertView)
    }

    override fun onBindViewHolder(holder: MockCreateButtonHolder, topic: InterestedTopic) {
        // The listener is set on each bind so it captures the topic now shown at this position.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tagCallback.onTagClick(PersonalityView.TagAction.topicCustomAdd(), holder, topic)
            }
        })
    }

    class MockCreateButtonHolder(convertView: View) : RecyclerView.ViewHolder(convertView)
}
