/*
 * Turns each CategoryServiceEntity into a selectable option row that shows the entity's formatted
 * category name. onCreateViewHolder builds the row and onBindViewHolder fills it. Taps go to the
 * listener stored by setOnItemClickListener. The selected look is only applied during binding, so
 * a listener that changes the flag must also get the row rebound before the change shows.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.CategoryServiceEntity

class CategoryServiceOptionAdapter : ItemViewBinder<CategoryServiceEntity, CategoryServiceOptionAdapter.CategoryServiceViewHolder>() {
    /**
     * Stays null until setOnItemClickListener is called, so taps made before then are dropped by
     * the safe call below.
     */
    private var itemClickListener: OnCategoryServiceClickListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CategoryServiceViewHolder {
        val view = inflater.inflate(R.layout.item_dispatch_game_option, null)
        return CategoryServiceViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryServiceViewHolder, item: CategoryServiceEntity) {
        // The container and the label get the same selected state, so state-based styling on
        // either one follows the entity.
        holder.itemLayout.isSelected = item.hunterSystemCategory.selected
        holder.itemGameName.isSelected = item.hunterSystemCategory.selected
        holder.itemGameName.text = item.hunterSystemCategory.categoryNameFormat

        holder.itemLayout.setOnClickListener {
            // The position is read at tap time, not captured at bind time, so it follows later
            // inserts and removals. It can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed.
            itemClickListener?.onItemClick(holder.adapterPosition, item)
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnCategoryServiceClickListener) {
        itemClickListener = onItemClickListener
    }

    class CategoryServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemLayout: LinearLayout
        val itemGameName: TextView

        init {
            // Both lookups run once per holder and are reused on every rebind. The layout must
            // contain ll_item and tv_game_name.
            itemLayout = itemView.findViewById(R.id.ll_item)
            itemGameName = itemView.findViewById(R.id.tv_game_name)
        }
    }

    interface OnCategoryServiceClickListener {
        fun onItemClick(position: Int, item: CategoryServiceEntity)
    }
}
