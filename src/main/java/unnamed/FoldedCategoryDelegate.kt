/*
 * Binds a collapsed tag category. onCreateViewHolder inflates the folded layout and caches its two
 * views in the holder. onBindViewHolder fills the background image and name from
 * socialityUserTagCategory and wires a click. The category type and the isFake flag together pick
 * which TagAction the PersonalityView callback receives, so the callback decides what the tap
 * does.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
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
 * Delegate used to provide view for a folded category.
 */
class FoldedCategoryDelegate(private val onTagCallback: PersonalityView) :
    ItemViewBinder<CategoryWithTagEntity, FoldedCategoryDelegate.FoldedCategoryHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FoldedCategoryHolder {
        val convertView = inflater.inflate(R.layout.item_category_state_fold, parent, false)
        return FoldedCategoryHolder(convertView)
    }

    override fun onBindViewHolder(holder: FoldedCategoryHolder, item: CategoryWithTagEntity) {
        // A null category and a null image both collapse to "", so the drawable fallback below
        // covers either case. Type 1 falls back to the game background; any other type, or a null
        // category, falls back to the mine background.
        val url = item.socialityUserTagCategory?.tagImg ?: ""
        if (TextUtils.isEmpty(url)) {
            if (item.socialityUserTagCategory?.tagCategoryType == 1) {
                SkeletonDI.appCmp().imageLoader()
                    .displayImageWithOptions(R.drawable.ic_cusom_game_bg, holder.backgroundImageView, ImageOptions.roundedErrorOptions(6))
            } else {
                SkeletonDI.appCmp().imageLoader()
                    .displayImageWithOptions(R.drawable.ic_cusom_mine_bg, holder.backgroundImageView, ImageOptions.roundedErrorOptions(6))
            }
        } else {
            SkeletonDI.appCmp().imageLoader()
                .displayUrlWithOptions(url, holder.backgroundImageView, ImageOptions.roundedErrorOptions(6))
        }
        holder.categoryNameView.text = item.socialityUserTagCategory?.tagCategoryName ?: ""
        // The listener is re-set on each bind so a recycled holder reports the item it now shows.
        // A fake type-1 item asks for a custom game-category add and passes "". A real type-1 item
        // unfolds with the item. Other types reload mine categories when fake, or unfold the mine
        // category when real.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (item.socialityUserTagCategory?.tagCategoryType == 1) {
                    if (item.isFake) {
                        onTagCallback.onTagClick(PersonalityView.TagAction.gameCategoryCustomAdd(), holder, "")
                    } else {
                        onTagCallback.onTagClick(PersonalityView.TagAction.gameCategoryUnfold(), holder, item)
                    }
                } else {
                    if (item.isFake) {
                        onTagCallback.onTagClick(PersonalityView.TagAction.reloadMineCategories(), holder, "")
                    } else {
                        onTagCallback.onTagClick(PersonalityView.TagAction.mineCategoryUnfold(), holder, item)
                    }
                }
            }
        })
    }

    class FoldedCategoryHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val backgroundImageView = itemView.findViewById<ImageView>(R.id.iv_category_bg)
        val categoryNameView = itemView.findViewById<TextView>(R.id.tv_category_name)
    }
}
