/*
 * Binds a FooterEntity into a RecyclerView row for MultiTypeAdapter. onCreateViewHolder inflates
 * the common footer layout without attaching it to the parent, and onBindViewHolder puts the
 * entity's text into the row's TextView.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.skeleton.modules.social.entity.FooterEntity
import com.privetix.ui.R

class FooterItemDelegate : ItemViewBinder<FooterEntity, FooterItemDelegate.FooterHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FooterHolder {
        val root = inflater.inflate(R.layout.ui_common_item_footer, parent, false)
        return FooterHolder(root)
    }

    override fun onBindViewHolder(holder: FooterHolder, footer: FooterEntity) {
        holder.textView.text = footer.text
    }

    class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per holder, so each bind only has to set the text.
         */
        var textView: TextView = itemView.findViewById(R.id.tv_item_common_footer)
    }
}
