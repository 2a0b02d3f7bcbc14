/*
 * Binds a feed row that shows recommended follows in a horizontal nested list with a close button.
 * Each holder keeps its own nested RecommendFollowAdapter. The first non-empty bind creates it
 * from a copy of the list, and later binds push the new list into the existing adapter. The close
 * button hands the whole row entity back to DynamicFeedView2.showRecommendFollows.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.privetix.skeleton.modules.dynamic.entity.RecommendFollowList
import com.privetix.ui.R

class RecommendFollowAdapter2(val mAdapterCallback: DynamicFeedView2):ItemViewBinder<RecommendFollowList, RecommendFollowAdapter2.RecommendFollowHolder>() {
    /**
     * Set when a holder's nested adapter is created; later binds update the adapter of the holder
     * being bound.
     */
    private var recommendAdapter: RecommendFollowAdapter? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecommendFollowHolder {
        val itemView = inflater.inflate(R.layout.dy_item_recommend_attention_list, parent, false)
        return RecommendFollowHolder(itemView)
    }

    override fun onBindViewHolder(followHolder: RecommendFollowHolder, recommendList: RecommendFollowList) {

        val list = recommendList.list
        // A null or empty list clears the holder's nested list and rebinds its close listener
        // before returning.
        if (list.isNullOrEmpty()) {
            followHolder.recyclerFollow?.adapter = null
            followHolder.closeButton?.setOnClickListener { mAdapterCallback.showRecommendFollows(recommendList) }
            return
        }
        if (followHolder.recyclerFollow?.adapter == null) {
            // toMutableList copies the list, so the nested adapter does not share the row entity's
            // list.
            recommendAdapter = RecommendFollowAdapter(followHolder.itemView.context, list.toMutableList())
            followHolder.recyclerFollow.adapter = recommendAdapter
            // The layout manager is set only when the adapter is first created, and it stays with
            // that holder's RecyclerView for later binds.
            followHolder.recyclerFollow.layoutManager = LinearLayoutManager(followHolder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
        } else {
            (followHolder.recyclerFollow.adapter as? RecommendFollowAdapter)?.setData(list)
        }

        followHolder.closeButton?.setOnClickListener { mAdapterCallback.showRecommendFollows(recommendList) }
    }
    class RecommendFollowHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        /**
         * Views are looked up once, when the holder is created, and reused on every bind.
         */
        val recyclerFollow = convertView.findViewById<RecyclerView>(R.id.recycler_follow)
        val closeButton = convertView.findViewById<ImageView>(R.id.iv_close)

    }
}
