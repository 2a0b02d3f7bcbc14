/*
 * Binds topic entries. Each row gets two images, the title wrapped in '#', and a row of icons for
 * the blog types listed in `blogTypeList`. Codes 1 to 4 turn on the video, image, audio and text
 * icons. The icon row is hidden when the list is null, empty or contains 0. A tap on the root view
 * passes the topic to `clickListener`.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.medialibrary.R
import com.privetix.skeleton.modules.dynamic.entity.TopicEntity
import me.drakeet.multitype.ItemViewBinder

class TopicAdapter(val clickListener : (TopicEntity) -> Unit) : ItemViewBinder<TopicEntity, TopicAdapter.TopicViewHolder>() {

    override fun onBindViewHolder(holder: TopicViewHolder, item: TopicEntity) {
        bindTopic(holder, item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TopicViewHolder {
        return createViewHolder(inflater, parent)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TopicViewHolder {
        val view = inflater.inflate(R.layout.publish_item_publish_topic_list, parent, false)
        return TopicViewHolder(view)
    }

    protected fun bindTopic(holder: TopicViewHolder, item : TopicEntity) {
        // The `small` picture goes to the main image and `mark` goes to the tag image, both
        // through the shared image loader.
        SkeletonDI.appCmp().imageLoader().load(item.topicPic.small, holder.ivTopic)
        // For example, the title "Travel" shows as "#Travel#". A null title is concatenated as the
        // text "null".
        holder.tvTopicName?.text = "#" + item.title + "#"
        SkeletonDI.appCmp().imageLoader().load(item.topicPic.mark, holder.ivTopicTag)

        val blogTypeList = item.blogTypeList
        var blogs = item.blogTypeList
        // Any 0 hides the whole icon row, so [0, 1] shows nothing even though 1 is present.
        if (blogTypeList == null || blogTypeList.size == 0 || blogs == null || blogs!!.contains(0)) {
            holder.llTopic?.visibility = View.GONE
        } else {
            holder.llTopic?.visibility = View.VISIBLE
            // Inside this branch the list is non-null, so each icon is visible exactly when its
            // code is in the list. For example, [1, 3] shows the video and audio icons and hides
            // the image and text icons.
            holder.ivTopicVideo?.visibility = if (item.blogTypeList != null && !item.blogTypeList!!.contains(1)) View.GONE else View.VISIBLE
            holder.ivTopicImg?.visibility = if (item.blogTypeList != null && !item.blogTypeList!!.contains(2)) View.GONE else View.VISIBLE
            holder.ivTopicAudio?.visibility = if (item.blogTypeList != null && !item.blogTypeList!!.contains(3)) View.GONE else View.VISIBLE
            holder.ivTopicText?.visibility = if (item.blogTypeList != null && !item.blogTypeList!!.contains(4)) View.GONE else View.VISIBLE
        }

        // If the layout has no `cons_root`, the safe call skips this, and the row registers no
        // click.
        holder.consRoot?.setOnClickListener {
            clickListener(item)
        }
    }

    /**
     * Every lookup is nullable, so a layout missing one of these ids only skips that part of the
     * binding through the safe calls.
     */
    inner class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivTopic: ImageView? = itemView.findViewById<ImageView>(R.id.iv_topic)
        val tvTopicName: TextView? = itemView.findViewById<TextView>(R.id.tv_topic_name)
        val ivTopicTag: ImageView? = itemView.findViewById<ImageView>(R.id.iv_topic_tag)
        val consRoot: ViewGroup? = itemView.findViewById<ViewGroup>(R.id.cons_root)

        val llTopic: LinearLayout? = itemView.findViewById<LinearLayout>(R.id.ll_topic)
        val ivTopicVideo: ImageView? = itemView.findViewById<ImageView>(R.id.iv_topic_video)
        val ivTopicAudio: ImageView? = itemView.findViewById<ImageView>(R.id.iv_topic_audio)
        val ivTopicImg: ImageView? = itemView.findViewById<ImageView>(R.id.iv_topic_img)
        val ivTopicText: ImageView? = itemView.findViewById<ImageView>(R.id.iv_topic_text)
    }
}
