/*
 * Shows search-result categories as list rows through the multitype ItemViewBinder.
 * onCreateViewHolder inflates the row and CategoryViewHolder looks up its icon, name and
 * hunter-count views once. onBindViewHolder then fills those views from the item's category and
 * sets a click listener. A click joins the item's service types into a comma-separated string and
 * hands it, with the category id and name, to the share navigator.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryServiceTypeEntity
import com.privetix.skeleton.modules.search.entity.SearchHunterCategoryEntity
import com.privetix.ui.R
import me.drakeet.multitype.ItemViewBinder

class SearchCategoryItemBinder : ItemViewBinder<SearchHunterCategoryEntity, SearchCategoryItemBinder.CategoryViewHolder>() {

    override fun onBindViewHolder(holder: CategoryViewHolder, itemVo: SearchHunterCategoryEntity) {
        bindCategory(holder, itemVo)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CategoryViewHolder {
        return inflateHolder(inflater, parent)
    }

    protected fun inflateHolder(inflater: LayoutInflater, parent: ViewGroup): CategoryViewHolder {
        val view = inflater.inflate(R.layout.item_view_search_category, parent, false)
        return CategoryViewHolder(view)
    }

    protected fun bindCategory(holder: CategoryViewHolder, itemVo: SearchHunterCategoryEntity) {

        val categoryEntity = itemVo.hunterSystemCategory
        val subCategoryList = itemVo.hunterSystemCategoryServiceTypeList

        SkeletonDI.appCmp().imageManager().display(categoryEntity.icon, holder.iconView)

        holder.nameView.text = categoryEntity.categoryName
        // The raw hunterNum goes through NumberFormatter with 10000.0 and 1 before the fixed
        // suffix is appended.
        holder.hunterNumView.text = NumberFormatter.format(categoryEntity.hunterNum, 10000.0, 1) + "猎人为你服务"

        val root = holder.itemView
        // The listener captures this bind's category and service-type list, and each rebind of a
        // recycled holder replaces it, so a click always uses the row's current item.
        root.setOnClickListener {
            openCategory(root.context, categoryEntity, subCategoryList)
        }
    }

    // Joins the service types with commas and opens the category page
    private fun openCategory(context : Context, entity: HunterSystemCategoryEntity, list: List<HunterSystemCategoryServiceTypeEntity>) {
        // A comma goes after every element except the last: service types 3, 7 and 12 give
        // "3,7,12". An empty list gives an empty string, and one element gives no comma.
        val idList = StringBuffer()
        for (i in 0 until list.size) {
            idList.append(list[i].serviceType)
            if (i != list.size - 1) {
                idList.append(",")
            }
        }

        // The numeric category id is passed as a string alongside the joined service types.
        SkeletonDI.appCmp().getShareNavigator().openCategory(context, entity.id.toString(), entity.categoryName, idList.toString())

    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.iv_search_category_icon)
        val nameView: TextView = itemView.findViewById(R.id.tv_search_category_name)
        val hunterNumView: TextView = itemView.findViewById(R.id.tv_category_hunter_num)
    }
}
