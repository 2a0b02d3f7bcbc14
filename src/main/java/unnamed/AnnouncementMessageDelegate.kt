/*
 * Draws an announcement row in the message list. When the item's message is an
 * AnnouncementMessage, its title and content go into two text views. The tips label is picked from
 * the announcement type: 0 is "view room announcement", 1 is "share room" and 2 is "set host
 * schedule". Tapping the label passes that type to the SelectionCallback given to the constructor,
 * so the callback decides what the tap does.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.hh.core.entity.info.MessageInfo
import com.hh.core.entity.message.AnnouncementMessage

class AnnouncementMessageDelegate(val callback: SelectionCallback) : ItemViewBinder<MessageInfo, AnnouncementMessageDelegate.AnnouncementViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AnnouncementViewHolder {
        val rootView = inflater.inflate(R.layout.voicehall_item_message_announcement, parent, false)
        return AnnouncementViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: AnnouncementViewHolder, item: MessageInfo) {
        // A safe cast gives null for any other message type; then nothing is bound, and a recycled
        // holder keeps the text and click listener from its last binding.
        val content = item.message as? AnnouncementMessage

        if (content != null) {
            holder.tv_title.text = content.getTitle()
            holder.tv_content.text = content.getContent()
            // The listener reads the type from the message captured by this binding, and each
            // rebind replaces it with a new one.
            holder.tipsView.setOnClickListener {
                callback.setSelectedIndex(content.getType())
            }

            // A type outside 0–2 leaves the tips text as it was before this bind.
            when (content.getType()) {
                0 -> {
                    holder.tipsView?.text = "查看房间公告"
                }

                1 -> {
                    holder.tipsView?.text = "分享房间"
                }

                2 -> {
                    holder.tipsView?.text = "设置主持人档期"
                }
            }
        }

    }

    /**
     * The three views are looked up once when the row is inflated and reused on every bind.
     */
    class AnnouncementViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val tv_title = convertView.findViewById(R.id.tv_title) as TextView
        val tv_content = convertView.findViewById(R.id.tv_content) as TextView
        val tipsView = convertView.findViewById(R.id.tv_tips) as TextView
    }
}
