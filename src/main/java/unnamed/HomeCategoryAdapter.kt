/*
 * Shows home page categories as RecyclerView cells with a name and an icon, and forwards taps to
 * an optional listener. Each bind fills the cell from the entity at its position, tags a guide
 * view with that position, and installs a click handler guarded against rapid repeats.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageCategoryEntity

/**
 * home page category adapter
 */
class HomeCategoryAdapter constructor(list: ArrayList<HomePageCategoryEntity>)
    : RecyclerView.Adapter<ViewHolder>() {

    var listener: OnCategoryClickListener?=null
    var categories: ArrayList<HomePageCategoryEntity> = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_home_page_category_list, parent, false)
        return ViewHolder(AgentInit.context, view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var textView = holder.getView<TextView>(R.id.tv_category_name)
        textView.text = categories.get(position).channelName
        var imageView = holder.getView<ImageView>(R.id.iv_category_icon)
        // icon2 is used when it is non-null and non-empty; otherwise icon is loaded, so an empty
        // icon2 falls back to icon.
        SkeletonDI.appCmp().imageLoader.displayFromUrl(categories.get(position).icon2.let{
            if(it!=null && it.isNotEmpty()) categories.get(position).icon2 else categories.get(position).icon
        },  imageView)
        var guideView = holder.getView<View>(R.id.v_guide)
        guideView?.apply {
            // Position 2 gets the tag "highLightCategory2", which lets each cell's guide view be
            // found with findViewWithTag.
            setTag("highLightCategory$position")
        }
        holder.itemView.setOnClickListener {
            // The guard receives the item view's id and 800 ms. Every row comes from the same
            // layout and shares that id. When the guard reports a fast double click, the tap is
            // dropped.
            if (!ClickGuard.isFastDoubleClickById(it.id, 800L)) {
                // If no listener is set, the tap does nothing.
                listener?.onCategoryClick(holder.convertView.context, categories.get(position))
            }
        }
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    fun resetListener(listener: OnCategoryClickListener?) {
        this.listener = listener
    }

    interface OnCategoryClickListener {
        fun onCategoryClick(mContext: Context,entity: HomePageCategoryEntity)
    }

}
