/*
 * Binds a Labels item to a row holding a nested RecyclerView that lays out the item's user tags in
 * a flow layout. Each LabelsViewHolder owns one Items list and one MultiTypeAdapter, wired
 * together in its init block, where UserTagDelegate renders each SocialityUserTagEntity. Binding
 * only swaps the list's contents and then notifies the adapter.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.Items
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.skeleton.modules.social.entity.SocialityUserTagEntity
import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.Labels
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

class LabelsDelegate : ItemViewBinder<Labels, LabelsDelegate.LabelsViewHolder>() {
    override fun onBindViewHolder(holder: LabelsViewHolder, o: Labels) {
        // The holder comes from onCreateViewHolder and the item is a Labels.
        bindLabels(holder, o)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): LabelsViewHolder {
        return createViewHolder(inflater, group)
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself.
     */
    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): LabelsViewHolder {
        return LabelsViewHolder(inflater.inflate(R.layout.item_personal_data_recyclerview, parent, false))
    }


    protected fun bindLabels(holder: LabelsViewHolder, labels: Labels) {
        // tagList is the same instance passed to adapter.setItems, so it is refilled in place and
        // the adapter sees the new data after the notify; a null labels list leaves the row with
        // no tags.
        holder.tagList.clear()
        holder.tagList.addAll(labels.labels ?: ArrayList())
        holder.adapter.notifyDataSetChanged()
    }

    class LabelsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.itemRecyclerView)
        val tagList: Items = Items()
        val adapter: MultiTypeAdapter = MultiTypeAdapter()

        init {
            adapter.register(SocialityUserTagEntity::class.java, UserTagDelegate())
            adapter.setItems(tagList)
            val layoutManager = FlowLayoutManager()
            layoutManager.setAutoMeasureEnabled(true)
            recyclerView.layoutManager = layoutManager
            // Every tag, including the first in each flow line, gets 6.dp() of left offset and
            // 8.dp() of top offset.
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.left = 6.dp()
                    outRect.top = 8.dp()
                }
            })
            recyclerView.adapter = adapter
            recyclerView.isNestedScrollingEnabled = false
        }
    }

}
