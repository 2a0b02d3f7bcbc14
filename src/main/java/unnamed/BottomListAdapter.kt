/*
 * Renders a list of strings as a column of buttons in a RecyclerView, each inflated from the
 * bottom-list item layout. A tap on a button reports its adapter position to the one
 * OnItemClickListener set through setItemClickListener. The last row is set apart by showing a
 * different divider.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.privetix.ui.R

class BottomListAdapter(context: Context, var list: ArrayList<String>) : RecyclerView.Adapter<BottomListAdapter.BottomItemHolder>() {
    var context: Context = context
    var data: ArrayList<String>
    var displayContext: Context = context
    var listener: OnItemClickListener? = null

    init {
        // data holds the very same ArrayList object as list, so items added to or removed from
        // either are seen by getItemCount and onBindViewHolder, though a notify call is still
        // needed to redraw.
        this.data = this.list
    }

    fun setItemClickListener(onItemClickLister: OnItemClickListener) {
        listener = onItemClickLister
    }

    override fun getItemCount(): Int {
        return this.data.size
    }

    override fun onBindViewHolder(holder: BottomItemHolder, position: Int) {
        val text = this.data[position]
        // only the last item shows the thick divider
        if (position == this.data.size - 1) {
            // Both dividers are set in every branch because a recycled holder may still carry the
            // visibility from its previous row.
            holder.roughLine.visibility = View.VISIBLE
            holder.thinLine.visibility = View.GONE
        } else {
            holder.roughLine.visibility = View.GONE
            holder.thinLine.visibility = View.VISIBLE
        }
        holder.button.text = text
        // The position is captured when the row is bound, and with no listener set the tap does
        // nothing.
        holder.button.setOnClickListener {
            if (listener != null) {
                listener?.onItemClick(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomItemHolder {
        val view = LayoutInflater.from(this.context).inflate(R.layout.dialog_item_bottom_list, parent, false)
        return BottomItemHolder(view)
    }

    class BottomItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        var button: Button = view.findViewById(R.id.btn_content) as Button
        var roughLine: View = view.findViewById(R.id.view_rough_line) as View
        var thinLine: View = view.findViewById(R.id.view_thin_line) as View
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int);
    }
}
