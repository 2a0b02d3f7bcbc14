/*
 * Binds system category entries in a MultiType list. Each row shows the category icon, its name,
 * and a check mark that follows the entity's isSelected flag. Tapping a row passes that entity to
 * the SystemCategoryListener. The ItemViewBinder callbacks hand inflation and binding to two
 * protected helpers.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity

class HunterSystemCategoryAdapter(private val listener: SystemCategoryListener) : ItemViewBinder<HunterSystemCategoryEntity, HunterSystemCategoryAdapter.CategoryViewHolder>() {
    override fun onBindViewHolder(holder: CategoryViewHolder, `object`: HunterSystemCategoryEntity) {
        bindCategory(holder, `object`)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): CategoryViewHolder =
        inflateHolder(inflater, group)

    protected fun inflateHolder(inflater: LayoutInflater, parent: ViewGroup): CategoryViewHolder {
        val view = inflater.inflate(R.layout.order_item_hunter_system_category, parent, false)
        return CategoryViewHolder(view)
    }

    protected fun bindCategory(holder: CategoryViewHolder, hunterSystemCategory: HunterSystemCategoryEntity) {
        // The check mark is set both ways on every bind so that a reused holder never keeps a
        // previous row's check.
        if (hunterSystemCategory.isSelected) holder.check.show()
        else holder.check.hide()
        SkeletonDI.appCmp().imageManager().displayFromUrl(hunterSystemCategory.icon, holder.icon)
        holder.name.text = hunterSystemCategory.categoryName

        // The listener is replaced on each bind, so a tap always reports the entity bound most
        // recently.
        holder.itemView.setOnClickListener {
            listener.onSystemCategoryClick(hunterSystemCategory)
        }
    }

    /**
     * The three views are looked up once when the holder is created, so binding runs no
     * findViewById calls.
     */
    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById<ImageView>(R.id.ivItemGameImage)
        val name: TextView = itemView.findViewById<TextView>(R.id.tvItemGameAccountName)
        val check: ImageView = itemView.findViewById<ImageView>(R.id.ivItemGameAccountCheck)
    }
}
