/*
 * Shows a Topics item as a nested RecyclerView that lays out topic tags in flow rows. Each
 * TopicsHolder owns its own Items list and a MultiTypeAdapter that renders
 * SocialityUserTopicEntity through TopicDelegate. The layout manager, spacing and scrolling are
 * set up once in the holder's init block. Binding only refills the list and notifies the adapter.
 */
package unnamed

import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.Items
import me.drakeet.multitype.ItemViewBinder
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.skeleton.modules.social.entity.SocialityUserTopicEntity
import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.Topics
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

/**
 * 标签流式布局
 *
 */

class TopicsDelegate : ItemViewBinder<Topics, TopicsDelegate.TopicsHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TopicsHolder {
        val rootView = inflater.inflate(R.layout.item_personal_data_recyclerview, parent, false)
        return TopicsHolder(rootView)
    }

    override fun onBindViewHolder(holder: TopicsHolder, item: Topics) {
        // Holders are recycled, so the old tags are cleared before the new ones are added. A null
        // topics list leaves the row empty.
        holder.items.clear()
        holder.items.addAll(item.topics ?: ArrayList())
        holder.adapter.notifyDataSetChanged()
    }

    class TopicsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView = itemView.findViewById(R.id.itemRecyclerView)
        /**
         * The adapter is given this same Items object, so changing it changes what the adapter
         * shows without setting it again.
         */
        val items : Items = Items()
        val adapter : MultiTypeAdapter = MultiTypeAdapter()
        init {
            adapter.register(SocialityUserTopicEntity::class.java, TopicDelegate())
            adapter.items = items

            val layoutManager = FlowLayoutManager()
            // Auto-measure lets the nested list take the height of its wrapped rows inside the
            // outer list.
            layoutManager.setAutoMeasureEnabled(true)
            recyclerView.layoutManager = layoutManager

            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // 设置间距
                    outRect.left = 6.dp()
                    outRect.top = 8.dp()
                }
            })
            recyclerView.adapter = adapter
            // 禁用嵌套滚动
            recyclerView.isNestedScrollingEnabled = false
        }
    }
}
