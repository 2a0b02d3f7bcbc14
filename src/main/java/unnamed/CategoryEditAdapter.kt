/*
 * Binds a category with tags to a row that shows the category's name, its icon and its tags as a
 * nested chip list that does not scroll. onBindViewHolder casts the holder and item, then
 * bindCategory fills the nested list through a MultiTypeAdapter. That adapter draws each
 * PersonalityTag with GameTagInShowAdapter and lays the chips out with the ChipsLayoutManager from
 * createLayoutManager.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.skeleton.modules.usercenter.mine.entity.CategoryWithTagEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.PersonalityTag
import com.privetix.usercenter.R
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager

class CategoryEditAdapter : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    /**
     * Looks up the three views once per inflated row, so rebinding does not search the view tree
     * again.
     */
    class CategoryEditHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val categoryIcon = convertView.findViewById<ImageView>(R.id.iv_game_category)
        val categoryName = convertView.findViewById<TextView>(R.id.tv_game_category)
        val tagsList = convertView.findViewById<RecyclerView>(R.id.rv_game_tags_in_show)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return inflateHolder(inflater, group)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // Holders not made by inflateHolder, or items that are not CategoryWithTagEntity, throw
        // ClassCastException here.
        bindCategory(holder as CategoryEditHolder, item as CategoryWithTagEntity)
    }

    protected fun inflateHolder(inflater: LayoutInflater, parent: ViewGroup): CategoryEditHolder {
        val view = inflater.inflate(R.layout.item_game_tags_in_edit_info, parent, false)
        return CategoryEditHolder(view)
    }

    protected fun bindCategory(holder: CategoryEditHolder, item: CategoryWithTagEntity) {
        // A new adapter is built on each bind, so a recycled row never keeps the previous
        // category's tags.
        val adapter = MultiTypeAdapter()
        adapter.register(PersonalityTag::class.java, GameTagInShowAdapter())
        // A null tag list shows no chips rather than failing.
        adapter.setItems(item.socialityUserTagList ?: emptyList<Any>())
        holder.tagsList.adapter = adapter
        holder.tagsList.layoutManager = createLayoutManager(holder)
        adapter.notifyDataSetChanged()

        holder.categoryName.text = item.socialityUserTagCategory?.tagCategoryName ?: ""
        val categoryIconUrl = item.socialityUserTagCategory?.tagIcon ?: ""
        // A null or empty icon URL falls back to the bundled drawable; any other value is loaded
        // through the app-wide image loader.
        if (TextUtils.isEmpty(categoryIconUrl)) {
            holder.categoryIcon.setImageResource(R.drawable.ic_cusom_game_icon)
        } else {
            val appComponent = SkeletonDI.appCmp()
            val imageLoader = appComponent.imageLoader()
            imageLoader.displayFromUrl(item.socialityUserTagCategory?.tagIcon ?: "", holder.categoryIcon)
        }
    }

    private fun createLayoutManager(holder: RecyclerView.ViewHolder): RecyclerView.LayoutManager {
        // Scrolling is disabled so the chip list itself never scrolls inside the row.
        return ChipsLayoutManager.newBuilder(holder.itemView.context)
                .setChildGravity(48)
                .setScrollingEnabled(false)
                .setGravityResolver(CategorySpanLookup())
                .setOrientation(1)
                .setRowStrategy(1)
                .withLastRow(true)
                .build()
    }

    class CategorySpanLookup: IChildGravityResolver {
        /**
         * Every chip gets the same gravity, whatever its position.
         */
        override fun getItemGravity(position: Int): Int {
            return 3
        }
    }
}
