/*
 * Holds the title, edit icon and clickable container of one category cell, found once by id so the
 * adapter can bind them and attach listeners.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.lieyoudynamic.R

class CategoryTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var titleView: TextView
    var editIcon: ImageView
    var container: RelativeLayout
    
    init {
        titleView = itemView.findViewById<TextView>(R.id.tv)
        editIcon = itemView.findViewById<ImageView>(R.id.img_edit)
        container = itemView.findViewById<RelativeLayout>(R.id.rl_title)
    }
}
