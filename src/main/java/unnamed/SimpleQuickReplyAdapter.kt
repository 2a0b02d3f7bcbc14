/*
 * Lists quick replies as plain text rows with no selection or dragging. Tapping a row passes its
 * content to the TextCallback through onTextChanged. replaceItems clears and refills the caller's
 * own list in place before a full refresh.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.QuickReplyEntity

class SimpleQuickReplyAdapter(var items: ArrayList<QuickReplyEntity>): RecyclerView.Adapter<ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    var clickListener: TextCallback? = null

    fun replaceItems(data: List<QuickReplyEntity>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: TextCallback) {
        this.clickListener = onItemClickListener
    }

    private fun bindItem(holder: ViewHolder, position: Int) {
        val entity = items[position]

        val view = holder.getView<TextView>(R.id.tv_content)
        view?.text = entity.content

        holder.convertView?.setOnClickListener {
            // The entity is captured at bind time, and a null content is sent as an empty string,
            // so the callback always gets a non-null value.
            clickListener?.onTextChanged(entity.content ?: "")
        }
    }

    private fun createHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The layout is inflated from the parent's context, so unlike QuickReplyAdapter this
        // adapter needs no Context passed in.
        return ViewHolder.createViewHolder(parent.context, parent, R.layout.order_item_quick_reply_simple)
    }
}
