/*
 * A RecyclerView adapter that shows each string of a list as a button row in a dialog and reports
 * taps by position. Each row is inflated from one layout, holding a button and a divider line
 * above it. Callers register a listener through setOnItemClickListener, and each tap calls it with
 * the position of the tapped row.
 */
package unnamed

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.privetix.weex.R

/**
 * 弹窗的点击适配器
 */
class ItemListAdapter(context: Context, list: ArrayList<String>) : RecyclerView.Adapter<ItemListAdapter.ItemViewHolder>() {
    var context: Context
    var list: ArrayList<String>

    var items: ArrayList<String>
    var appContext: Context

    init {
        this.appContext = context
        this.context = context
        this.list = list
        // items is the same list object as list, not a copy, so edits the caller makes to it
        // change what getItemCount and onBindViewHolder see.
        this.items = list
    }

    var itemClickListener: OnItemClickListener? = null

    public interface OnItemClickListener {
        fun onItemClick(position: Int)// 点击回调
    }

    fun setOnItemClickListener(onItemClickLister: OnItemClickListener) {
        this.itemClickListener = onItemClickLister
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: View =
            LayoutInflater.from(context)
                .inflate(R.layout.item_weex_dialog_upload_img, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        var content: String = items.get(position)
        // Holders are recycled, so the divider is made visible again first; otherwise a holder
        // that once showed row 0 would keep its line hidden.
        holder.itemLine.setVisibility(View.VISIBLE)
        // The first row hides its divider, so lines appear only between rows.
        if (position == 0) {
            holder.itemLine.setVisibility(View.GONE)
        }
        holder.button.setText(content)

        holder.button.setOnClickListener (object : View.OnClickListener {
            public override fun onClick(v: View) {
                // With no listener set, taps are ignored; the position passed is the one captured
                // when this row was bound.
                itemClickListener?.onItemClick(position)
            }
        })
    }

    /**
     *
     * 自定义ViewHolder
     *
     *
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var button: Button
        var itemLine: View

        init {
            button = view.findViewById(R.id.btn_content) as Button
            itemLine = view.findViewById(R.id.item_line) as View
        }
    }
}
