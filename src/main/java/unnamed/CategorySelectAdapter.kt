/*
 * Shows blog categories as a single-choice list. The selected row gets a highlight text color,
 * bold text, a white background and a visible check mark. `selectedCategoryId` holds the selection
 * and every bind compares against it. A tap on a different row updates that id, rebinds the whole
 * owning adapter so old and new rows restyle, and then calls `categoryClickListener`.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.medialibrary.R
import com.privetix.skeleton.modules.dynamic.entity.BlogCategoryEntity
import me.drakeet.multitype.ItemViewBinder

class CategorySelectAdapter(val categoryClickListener : (BlogCategoryEntity) -> Unit) : ItemViewBinder<BlogCategoryEntity,ViewHolder>() {
    /**
     * Starts at -1, so no row is highlighted until a selection is made, unless some category's id
     * is -1.
     */
    var selectedCategoryId = -1

    override fun onBindViewHolder(holder: ViewHolder, item: BlogCategoryEntity) {
        bindCategory(holder,item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return createViewHolder(inflater, parent)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val viewHolder = ViewHolder.createViewHolder(inflater.context,null, R.layout.item_category_list)

        return viewHolder
    }

    protected fun bindCategory(holder: ViewHolder, item : BlogCategoryEntity) {
        // Both branches set the same four properties because holders are recycled; a row reused
        // from a selected item would otherwise keep the highlight.
        if (item.categoryId == selectedCategoryId) {
            holder.setTextColor(R.id.tv_category, Color.parseColor("#ff2741"))
            holder.getView<TextView>(R.id.tv_category).paint.isFakeBoldText = true
            ViewUtils.setBackgroundColor(holder.itemView, Color.WHITE)
            holder.getView<View>(R.id.v_check).visibility = View.VISIBLE
        } else {
            holder.setTextColor(R.id.tv_category,Color.parseColor("#666666"))
            holder.getView<TextView>(R.id.tv_category).paint.isFakeBoldText = false
            ViewUtils.setBackgroundColor(holder.itemView, Color.parseColor("#f7f7f7"))
            holder.getView<View>(R.id.v_check).visibility = View.GONE
        }


        // Names longer than four characters are cut to their first four plus "...", e.g.
        // "Photography" (11) becomes "Phot...". A null name counts as length 0 and stays null.
        val text = if ((item.categoryName?.length ?: 0) > 4) item.categoryName?.substring(0, 4) + "..." else item.categoryName
        holder.setText(R.id.tv_category, text)


        holder.itemView.setOnClickListener {
            // Tapping the already selected row does nothing: there is no refresh and no callback.
            if (selectedCategoryId == item.categoryId) {
                return@setOnClickListener
            }
            // The selection is stored before the callback runs, so the listener already sees the
            // new `selectedCategoryId`.
            updateSelectedCategory(item.categoryId)
            categoryClickListener(item)
        }
    }

    /**
     * Can also be called from outside to preselect a category. It rebinds every item in the owning
     * adapter, not only the two rows whose styling changes.
     */
    fun updateSelectedCategory(categoryId : Int) {
        selectedCategoryId = categoryId
        adapter.notifyDataSetChanged()
    }
}
