/*
 * Binds CutLineStopTime items into text rows where tapping a row makes it the selected option and
 * reports it to a SongActionListener. The tap handler rewrites the isSelect flags on the adapter's
 * shared items, asks the adapter to redraw, and then calls the listener. The highlight therefore
 * comes from the data objects, not from view state.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R

internal class CutLineStopTimeViewBinder internal constructor(val listener: SongActionListener) : ItemViewBinder<CutLineStopTime, CutLineStopTimeViewBinder.CutLineStopTimeViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CutLineStopTimeViewHolder {
        val root = inflater.inflate(R.layout.item_cut_line_stop_time, parent, false)
        return CutLineStopTimeViewHolder(root)
    }

    override fun onBindViewHolder(holder: CutLineStopTimeViewHolder, cutInStopTime: CutLineStopTime) {
        holder.textView.text = cutInStopTime.text
        // Color follows isSelect on each bind, so a recycled view never keeps a previous row's
        // highlight.
        holder.textView.setTextColor(if (cutInStopTime.isSelect) Color.parseColor("#FF9C00")  else Color.parseColor("#CCCCCC"))
        holder.textView.setOnClickListener {
            // Selection goes by id, not by reference: every CutLineStopTime whose id matches
            // becomes selected and all others are cleared, while items of other types are skipped.
            adapter.items.forEach {
                if (it is CutLineStopTime) {
                    it.isSelect = it.id == cutInStopTime.id
                }
            }
            adapter.notifyDataSetChanged()
            listener.onSongAction(cutInStopTime.id, cutInStopTime.text)
        }
    }

    internal class CutLineStopTimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.cutLineStopTime) as TextView

    }
}
