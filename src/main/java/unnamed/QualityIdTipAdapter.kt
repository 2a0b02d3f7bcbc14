/*
 * Binds plain strings into a numbered tip list for a MultiType adapter, so each row shows its
 * 1-based position and the tip text. onCreateViewHolder and onBindViewHolder each delegate to a
 * protected helper.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.usercenter.R

class QualityIdTipAdapter: ItemViewBinder<String, QualityIdTipAdapter.TipViewHolder>() {
    class TipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tipPosView = itemView.findViewById<TextView>(R.id.tv_pos)
        private val tipView = itemView.findViewById<TextView>(R.id.tv_tips)

        fun getTipPosView(): TextView = tipPosView
        fun getTipView(): TextView = tipView
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TipViewHolder {
        return createTipHolder(inflater, parent)
    }

    protected fun createTipHolder(inflater: LayoutInflater, parent: ViewGroup): TipViewHolder{
        val v = inflater.inflate(R.layout.item_quality_id_tips, parent, false)
        return TipViewHolder(v)
    }

    override fun onBindViewHolder(holder: TipViewHolder, item: String) {
        bindTip(holder, item)
    }

    protected fun bindTip(holder: TipViewHolder, item: String) {
        // The number comes from adapterPosition across the whole adapter, so other item types
        // before it shift the count; position 0 shows "1", and NO_POSITION (-1) shows "0".
        holder.getTipPosView().text = (holder.adapterPosition + 1).toString()
        holder.getTipView().text = item
    }

}
