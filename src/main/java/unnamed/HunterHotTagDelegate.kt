/*
 * Binds a row that lays out the bean's hunterHotTag list as a three-column grid. convert keeps the
 * nested RecyclerView's layout manager and HotTagAdapter across binds and passes in new data only
 * when the tag list differs. Each tag cell reports a click event and then opens the hot-tag list
 * for its tag through the share navigator.
 */
package unnamed

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean
import com.privetix.renvilin.homepagelib.entity.HunterHotTag

class HunterHotTagDelegate(callback: CategoryListPresenter2) : HomePageDelegate(callback) {

    companion object {
        const val SPAN_COUNT = 3
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_home_hunter_hot_tag_kotlin
    }

    override fun isForViewType(bean: HomePageShowDataBean?, position: Int): Boolean {
        return bean != null && bean.viewType == 14
    }

    override fun convert(holder: ViewHolder?, bean: HomePageShowDataBean?, position: Int) {
        val hotTags = bean?.hunterHotTag
        // A null or empty tag list leaves the row untouched, so a recycled row keeps whatever grid
        // it showed last.
        if (hotTags == null || hotTags.isEmpty()) {
            return
        }

        val recyclerView = holder?.getView<RecyclerView>(R.id.recycle_hot_tag_listview)
        // The layout manager is set only once per RecyclerView, and later binds of the same holder
        // keep it.
        if (recyclerView?.layoutManager == null) {
            recyclerView?.layoutManager = GridLayoutManager(
                    SkeletonDI.appCmp().appContext, SPAN_COUNT)
        }
        // Turned off so the inner grid does not join nested scrolling with the enclosing list.
        recyclerView?.isNestedScrollingEnabled = false
        if (recyclerView?.adapter == null) {
            recyclerView?.adapter = HotTagAdapter(hotTags)
        } else {
            val adapter = recyclerView?.adapter as HotTagAdapter
            // This is list equality, so a new list holding equal tags triggers no setData and no
            // notifyDataSetChanged.
            if (hotTags != adapter.hotTags) {
                adapter.setData(hotTags)
            }
        }
    }

    inner class HotTagAdapter(hotTags: List<HunterHotTag>) : RecyclerView.Adapter<HotTagAdapter.HotTagViewHolder>() {
        var hotTags: List<HunterHotTag> = hotTags

        fun setData(hotTags: ArrayList<HunterHotTag>) {
            this.hotTags = hotTags
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotTagViewHolder {
            val root = LayoutInflater.from(parent.context).inflate(R.layout.delegate_home_hunter_hot_tag_item_kotlin, null, false)
            return HotTagViewHolder(root)
        }

        override fun onBindViewHolder(holder: HotTagViewHolder, position: Int) {
            // getOrNull stops an out-of-range position from throwing. A missing entry shows null
            // text, and its click passes an id of -1. The click handler reads the position
            // captured at bind time.
            holder.tagView?.text = hotTags.getOrNull(position)?.tag
            holder.itemView.setOnClickListener {
                StatsReporter.reportEvent("", EventParams("130730000049", "首页热点标签的曝光点击")
                        .withParam("labelId", hotTags.getOrNull(position)?.id)
                        .withParam("labelName", hotTags.getOrNull(position)?.tag)
                        .withParam("type", 2)
                        .withParam("userID", SkeletonDI.appCmp().accountManager.userId))

                SkeletonDI.appCmp().shareNavigator
                        .openHotTagHunterList(SkeletonDI.appCmp().appContext, hotTags.getOrNull(position)?.tag, hotTags.getOrNull(position)?.id ?: -1)
            }
        }

        override fun getItemCount(): Int {
            return hotTags.size
        }

        inner class HotTagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tagView: TextView? = null

            init {
                tagView = itemView.findViewById(R.id.delegate_item_hunter_hot_tag)
            }
        }
    }
}
