/*
 * Binds one category row. The header shows the category image and name, and a nested vertical
 * RecyclerView lists the category's tags through a new TagListAdapter built on every bind. The
 * callback given here is handed to that inner adapter, which forwards tag clicks to it. Whether
 * the inner list ends with a create-tag button depends on the category's isSelf() value.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.skeleton.modules.usercenter.mine.entity.CategoryWithTagEntity
import com.privetix.usercenter.R

class CategoryAdapter(
         private val callback: PersonalityView,
         val mode: Int) : ItemViewBinder<CategoryWithTagEntity, RecyclerView.ViewHolder>() {

    class CategoryHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val iconBg: ImageView = convertView.findViewById(R.id.iv_category_icon_bg)
        val nameView: TextView = convertView.findViewById(R.id.tv_category_name)
        val tagList: RecyclerView = convertView.findViewById(R.id.rv_personality_tag)
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns a CategoryHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, entity: CategoryWithTagEntity) {
        bindCategory(holder as CategoryHolder, entity)
    }

    override fun onCreateViewHolder(inflate: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createHolder(inflate, parent)
    }

    protected fun createHolder(inflate: LayoutInflater, parent: ViewGroup): CategoryHolder {
        val item = inflate.inflate(R.layout.item_mine_category_state_unfold, parent, false)
        return CategoryHolder(item)
    }

    protected fun bindCategory(holder: CategoryHolder, entity: CategoryWithTagEntity) {
        val category = entity.socialityUserTagCategory
        val imageLoader = SkeletonDI.appCmp().imageLoader

        // A null category and an empty tagImg both fall back to the bundled drawable, with the
        // same rounding options as the URL path.
        val tagImage = category?.tagImg ?: ""
        if (TextUtils.isEmpty(tagImage)) {
            imageLoader.displayImageWithOptions(R.drawable.ic_cusom_mine_bg, holder.iconBg, ImageOptions.roundedErrorOptions(6))
        } else {
            imageLoader.displayUrlWithOptions(tagImage, holder.iconBg, ImageOptions.roundedErrorOptions(6))
        }
        holder.nameView.text = category?.tagCategoryName ?: ""

        // The inner layout manager and adapter are set only when the entity has a tag list; with
        // null, the inner list keeps whatever it held before.
        entity.socialityUserTagList?.let {
            holder.tagList.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)

            // isSelf() becomes the inner adapter's mode, so a value of 1 appends the create-tag
            // button. A null category gives an empty id and mode 0.
            val tagAdapter = TagListAdapter(callback, it, category?.id ?: "", category?.isSelf() ?: 0)
            holder.tagList.adapter = tagAdapter
            tagAdapter.notifyDataSetChanged()
        }

    }


}
