/*
 * Shows saved search terms in a RecyclerView, with one inflated row per string. Tapping a row
 * reports its position to the listener. Tapping the row's delete icon removes the term, saves the
 * remaining list as JSON under the search activity's key, and signals the listener once nothing is
 * left. The list is shared with the caller and changed in place.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.view.activity.VoiceHallSearchActivity

class SearchHistoryAdapter(var context: Context, var list: ArrayList<String>) : RecyclerView.Adapter<ViewHolder>() {

    var listener: OnHistoryActionListener? = null;

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return createItemHolder(viewGroup, viewType);
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(itemHolder: ViewHolder, position: Int) {
        bindItem(itemHolder, position);
    }

    fun setItemListener(l: OnHistoryActionListener?) {
        this.listener = l;
    }

    fun bindItem(holder: ViewHolder, position: Int) {
        val textView: TextView? = holder.getView(R.id.tv_content);
        textView?.text = list[position];

        val deleteView: ImageView? = holder.getView(R.id.iv_item_search_delete);
        // The click captures the position at bind time. notifyDataSetChanged rebinds every row, so
        // each listener gets its new index after a removal.
        deleteView?.let {
            it.setOnClickListener {
                list.removeAt(position)
                SkeletonDI.appCmp().storage.putString(VoiceHallSearchActivity.searchKey(), SkeletonDI.appCmp().gson().toJson(list))
                // onClearAll fires before the rebind, and only when the last term has just been
                // deleted.
                if (list.size == 0) {
                    listener?.onClearAll();
                }
                notifyDataSetChanged()
            }
        }

        holder.getConvertView()?.let {
            it.setOnClickListener {
                listener?.onItemClick(position)
            }
        }
    }

    fun createItemHolder(parent: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(context, LayoutInflater.from(context).inflate(R.layout.voicehall_item_history_search, parent, false));
    }

    interface OnHistoryActionListener {
        fun onItemClick(position: Int);
        fun onClearAll()
    }

}
