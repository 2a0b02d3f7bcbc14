/*
 * Binds category entities to list cells in a multitype list. Each cell shows the category name and
 * icon, and a tap reports the click with the current user id before opening that category. The
 * holder looks up its two views once when it is created, so each bind only sets values.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.renvilin.homepagelib.R
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity

/**
 * category page's Category delegate
 */
class CategoryDelegate
    : ItemViewBinder<HunterSystemCategoryEntity, CategoryDelegate.CategoryHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CategoryDelegate.CategoryHolder {
        return CategoryHolder(inflater.inflate(R.layout.item_category, parent, false))
    }

    override fun onBindViewHolder(holder: CategoryDelegate.CategoryHolder, item: HunterSystemCategoryEntity) {
        holder.nameView.text = item.categoryName
        // Id 0 shows the bundled "all" icon instead of loading a URL.
        if (item.id == 0) {
            holder.iconView.setImageResource(R.drawable.ic_category_all)
        } else {
            SkeletonDI.appCmp().imageLoader.displayFromUrl(item.icon, holder.iconView)
        }
        holder.itemView.setOnClickListener {
            SkeletonDI.appCmp().accountManager.run {
                // userId resolves on the account manager inside run, and the report is sent before
                // navigation starts.
                EventReporter.reportCategoryClick(userId, item.categoryName)
            }
            // The id is passed as a string, e.g. id 12 becomes "12".
            SkeletonDI.appCmp().shareNavigator
                .openCategory(holder.itemView.context, item.id.toString(), item.categoryName, "")
        }
    }

    class CategoryHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val iconView = convertView.findViewById<ImageView>(R.id.iv_category_icon)
        val nameView = convertView.findViewById<TextView>(R.id.tv_category_name)
    }
}
