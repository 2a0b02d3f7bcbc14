/*
 * Lists saved search history strings and lets the user open or delete an entry. Deleting removes
 * the string from the list and saves the remaining list as JSON in the cache under
 * ConfessionWallSearchActivity.recordKey. It then tells the listener if the list is now empty and
 * refreshes every row.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.activity.ConfessionWallSearchActivity

class SearchHistoryAdapter2 constructor (context: Context, list: ArrayList<String>) :
        RecyclerView.Adapter<ViewHolder>(){
    var listener : OnHistoryActionListener?=null
    var items: ArrayList<String> = list
    var context: Context = context

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.confessionl_item_history_search, parent, false)
        return ViewHolder(context, view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var textView = holder.getView<TextView>(R.id.tv_content)
        textView?.let {
            it.text=items.get(position)
        }
        var imageView = holder.getView<ImageView>(R.id.iv_item_search_delete)
        imageView?.let {
            it.setOnClickListener {
                // position is the value captured at bind; the full notifyDataSetChanged below
                // rebinds every row, so each handler gets its new position.
                items.removeAt(position)
                // The JSON written is the whole remaining list, e.g. ["a","c"] after deleting "b"
                // from ["a","b","c"].
                SkeletonDI.appCmp().getCacheManager().put(ConfessionWallSearchActivity.recordKey, SkeletonDI.appCmp().gson.toJson(items))
                if(items.size==0)
                    listener?.onClear()
                this.notifyDataSetChanged()
            }
        }

        holder.convertView?.let {
            it.setOnClickListener {
                listener?.onItemClick(position)
            }

        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun resetListener(listener: OnHistoryActionListener?) {
        this.listener = listener
    }

    interface OnHistoryActionListener {
        fun onItemClick(position: Int)
        fun onClear()
    }

}
