/*
 * Binds the placeholder game-category item, a view with no data of its own. onCreateViewHolder
 * inflates a fixed layout, and onBindViewHolder only wires a click that asks the PersonalityView
 * callback for a custom game-category add. The bound entity is ignored, so every such row behaves
 * the same.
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
 * Delegate used to provide view for the fake game category item.
 */
class FakeCategoryDelegate(private val onTagCallback: PersonalityView) :
    ItemViewBinder<CategoryWithTagEntity, FakeCategoryDelegate.FakeCategoryHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FakeCategoryHolder {
        val convertView = inflater.inflate(R.layout.item_game_category_state_fake, parent, false)
        return FakeCategoryHolder(convertView)
    }

    override fun onBindViewHolder(holder: FakeCategoryHolder, item: CategoryWithTagEntity) {
        // The listener is set on every bind because holders are recycled, and each new listener
        // replaces any earlier one. It passes "" as the third argument, not the item.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onTagCallback.onTagClick(PersonalityView.TagAction.gameCategoryCustomAdd(), holder, "")
            }
        })
    }

    class FakeCategoryHolder(convertView: View) : RecyclerView.ViewHolder(convertView)
}
