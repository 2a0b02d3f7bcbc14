/*
 * Binds each HunterService to a selectable row showing its formatted service type and marked with
 * its own selected flag. Rows come from the service option layout. A tap passes the holder's
 * position at that moment, together with the bound item, to the listener set through
 * setOnItemClickListener.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.order.data.entity.HunterService

class ServiceOptionAdapter : ItemViewBinder<HunterService, ServiceOptionAdapter.ServiceOptionViewHolder>() {
    /**
     * Null until set. While it is null, row taps do nothing.
     */
    private var itemClickListener: OnServiceOptionClickListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ServiceOptionViewHolder {
        val view = inflater.inflate(R.layout.item_dispatch_service_option, null)
        return ServiceOptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: ServiceOptionViewHolder, item: HunterService) {
        // The flag is set on both views every bind. This keeps recycled rows from keeping stale
        // highlight state.
        holder.itemLayout.isSelected = item.selected
        holder.itemServiceName.isSelected = item.selected
        holder.itemServiceName.text = item.serviceTypeFormat

        holder.itemLayout.setOnClickListener {
            // getAdapterPosition() is read on click, so it tracks changes made after binding.
            // During a removal it may return -1.
            itemClickListener?.onItemClick(holder.getAdapterPosition(), item)
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnServiceOptionClickListener) {
        this.itemClickListener = onItemClickListener
    }

    class ServiceOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemLayout: LinearLayout
        val itemServiceName: TextView

        init {
            itemLayout = itemView.findViewById(R.id.ll_item)
            // Resolved once per holder. The inflated layout must provide ll_item and
            // tv_service_name.
            itemServiceName = itemView.findViewById(R.id.tv_service_name)
        }
    }

    interface OnServiceOptionClickListener {
        fun onItemClick(position: Int, item: HunterService)
    }
}
