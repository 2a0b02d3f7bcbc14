/*
 * Binds the placeholder mine-category item. onCreateViewHolder inflates its fixed layout, and
 * onBindViewHolder ignores the entity and only wires a click. The click asks the PersonalityView
 * callback to reload mine categories, passing "" rather than the item. This matches how the folded
 * delegate handles a fake category that is not type 1.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.skeleton.modules.usercenter.mine.entity.CategoryWithTagEntity
import com.privetix.usercenter.R

/**
 * Delegate used to provide view for the fake mine category item.
 */
class MineFakeCategoryDelegate(private val onTagCallback: PersonalityView) :
    ItemViewBinder<CategoryWithTagEntity, MineFakeCategoryDelegate.MineFakeCategoryHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MineFakeCategoryHolder {
        val convertView = inflater.inflate(R.layout.item_mine_category_state_fake, parent, false)
        return MineFakeCategoryHolder(convertView)
    }

    override fun onBindViewHolder(holder: MineFakeCategoryHolder, item: CategoryWithTagEntity) {
        // The listener is replaced on each bind, since the holder may be recycled from another
        // position.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onTagCallback.onTagClick(PersonalityView.TagAction.reloadMineCategories(), holder, "")
            }
        })
    }

    class MineFakeCategoryHolder(convertView: View) : RecyclerView.ViewHolder(convertView)
}
