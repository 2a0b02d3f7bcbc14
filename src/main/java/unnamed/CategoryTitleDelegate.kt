/*
 * Binds title beans to section header rows in a multitype list by copying the bean's title into a
 * single TextView.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.CategoryTitleBean

class CategoryTitleDelegate : ItemViewBinder<CategoryTitleBean, CategoryTitleDelegate.CategoryTitleHolder>(){
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CategoryTitleHolder {
        return CategoryTitleHolder(inflater.inflate(R.layout.item_category_title, parent,false))
    }

    override fun onBindViewHolder(holder:CategoryTitleHolder, item:CategoryTitleBean) {
        holder.titleView.text = item.title
    }

    /**
     * The view is found once per holder, so rebinding a recycled row does no view search.
     */
    class CategoryTitleHolder(convertView:View) : RecyclerView.ViewHolder(convertView) {
        val titleView = convertView.findViewById<TextView>(R.id.tv_category_title)
    }

}
