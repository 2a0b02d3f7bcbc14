/*
 * Renders OnlineMemberTitle items as single-TextView rows. onCreateViewHolder inflates the title
 * layout into an OnlineMemberTitleHolder that looks up its TextView once, and bindTitle copies the
 * item's title into it.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R

class OnlineMemberTitleAdapter : ItemViewBinder<Any, RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // The binder accepts Any, so registering it for a type other than OnlineMemberTitle makes
        // this cast throw ClassCastException.
        bindTitle(holder as OnlineMemberTitleHolder, item as OnlineMemberTitle)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, parent)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): OnlineMemberTitleHolder {
        val view = inflater.inflate(R.layout.item_online_member_title, parent, false)
        return OnlineMemberTitleHolder(view)
    }

    protected fun bindTitle(holder: OnlineMemberTitleHolder, onlineMemberTitle: OnlineMemberTitle){
        // title is read only at bind time, so changing the var later shows only after the row is
        // rebound.
        holder.titleView.text = onlineMemberTitle.title
    }

    class OnlineMemberTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.itemOnlineMemberTitle)
    }
}
