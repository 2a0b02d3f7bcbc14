/*
 * Binds a Title item to one text row in a multitype RecyclerView adapter. onCreateViewHolder
 * inflates the row without attaching it to the parent, and onBindViewHolder copies the item's
 * title into the holder's cached TextView. Because the lookup is done once per holder, binding
 * does no view search.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.Title

/**
 * 资料页的标题
 *
 */

class TitleDelegate : ItemViewBinder<Title, TitleDelegate.TitleHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TitleHolder {
        val rootView = inflater.inflate(R.layout.item_personal_data_title, parent, false)
        return TitleHolder(rootView)
    }

    override fun onBindViewHolder(holder: TitleHolder, item: Title) {
        holder.titleView.text = item.title
    }

    class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.personalDataTitle)
    }
}
