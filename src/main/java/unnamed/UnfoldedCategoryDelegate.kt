/*
 * Binds an expanded tag category. onCreateViewHolder inflates the unfolded layout and caches its
 * views. onBindViewHolder loads the icon and background, sets the name, shows a select toggle for
 * type-1 categories and nests a vertical list of the category's tags. Select taps and the nested
 * PersonalityTagAdapter both report to the same PersonalityView callback, and this delegate only
 * reflects isSelect at bind time.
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

/**
 * Delegate used to provide view for an unfolded category.
 */
class UnfoldedCategoryDelegate(private val tagCallback: PersonalityView, val categoryIndex: Int) :
    ItemViewBinder<CategoryWithTagEntity, UnfoldedCategoryDelegate.UnfoldedCategoryHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UnfoldedCategoryHolder {
        val convertView = inflater.inflate(R.layout.item_category_state_unfold, parent, false)
        return UnfoldedCategoryHolder(convertView)
    }

    override fun onBindViewHolder(holder: UnfoldedCategoryHolder, item: CategoryWithTagEntity) {
        // Missing icon or background URLs fall back to local drawables. Unlike the folded view,
        // the background fallback is the game drawable for every type.
        val iconUrl = item.socialityUserTagCategory?.tagIcon ?: ""
        if (TextUtils.isEmpty(iconUrl)) {
            SkeletonDI.appCmp().imageLoader().displayImage(R.drawable.ic_cusom_game_icon, holder.iconView)
        } else {
            SkeletonDI.appCmp().imageLoader().displayFromUrl(iconUrl, holder.iconView)
        }

        val backgroundUrl = item.socialityUserTagCategory?.tagImg ?: ""
        if (TextUtils.isEmpty(backgroundUrl)) {
            SkeletonDI.appCmp().imageLoader()
                .displayImageWithOptions(R.drawable.ic_cusom_game_bg, holder.iconBackgroundView, ImageOptions.roundedErrorOptions(6))
        } else {
            SkeletonDI.appCmp().imageLoader()
                .displayUrlWithOptions(backgroundUrl, holder.iconBackgroundView, ImageOptions.roundedErrorOptions(6))
        }

        holder.categoryNameView.text = item.socialityUserTagCategory?.tagCategoryName ?: ""

        // Only type-1 categories show the toggle; other types hide it with GONE so it takes no
        // space.
        if (item.socialityUserTagCategory?.tagCategoryType == 1) {
            holder.selectView.visibility = View.VISIBLE
        } else {
            holder.selectView.visibility = View.GONE
        }

        holder.selectView.isSelected = item.socialityUserTagCategory?.isSelect == true
        // isSelect is read at tap time, so the action matches the entity's current state. A
        // selected entity sends remove; anything else, including null, sends select.
        holder.selectView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (item.socialityUserTagCategory?.isSelect == true) {
                    tagCallback.onTagClick(PersonalityView.TagAction.gameCategoryRemove(), holder, item)
                } else {
                    tagCallback.onTagClick(PersonalityView.TagAction.gameCategorySelect(), holder, item)
                }
            }
        })

        // A new adapter is built on every bind, keyed by the category id or an empty id when the
        // id is missing. When the tag list is null, the nested list's layout manager and adapter
        // are left as they were.
        val tagList = item.socialityUserTagList
        if (tagList != null) {
            holder.tagListView.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)
            val tagSetId = item.socialityUserTagCategory?.id ?: ""
            val adapter = PersonalityTagAdapter(tagCallback, tagList, tagSetId)
            holder.tagListView.adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }

    class UnfoldedCategoryHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val iconBackgroundView = itemView.findViewById<ImageView>(R.id.iv_category_icon_bg)
        val unfoldShadowView = itemView.findViewById<ImageView>(R.id.iv_unfold_category_shadow)
        val iconView = itemView.findViewById<ImageView>(R.id.iv_category_icon)
        val categoryNameView = itemView.findViewById<TextView>(R.id.tv_category_name)
        val selectView = itemView.findViewById<ImageView>(R.id.iv_select_category)
        val tagListView = itemView.findViewById<RecyclerView>(R.id.rv_personality_tag)
    }
}
