/*
 * Presents each HunterSystemCategoryServiceType as a selectable option row labelled with its
 * formatted service type, using the same row layout and view ids as ServiceOptionAdapter.
 * onBindViewHolder copies the item's selected flag onto the row and its label and attaches a click
 * handler. The handler hands the current adapter position and the item to the registered listener.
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
import com.privetix.hunter.voicerecptionhall.model.entity.HunterSystemCategoryServiceType

class SystemCategoryServiceOptionAdapter : ItemViewBinder<HunterSystemCategoryServiceType, SystemCategoryServiceOptionAdapter.SystemCategoryServiceViewHolder>() {
    /**
     * Holds the last listener passed to setOnItemClickListener. It is null before that, which
     * makes taps no-ops.
     */
    private var itemClickListener: OnSystemCategoryServiceClickListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SystemCategoryServiceViewHolder {
        val view = inflater.inflate(R.layout.item_dispatch_service_option, null)
        return SystemCategoryServiceViewHolder(view)
    }

    override fun onBindViewHolder(holder: SystemCategoryServiceViewHolder, item: HunterSystemCategoryServiceType) {
        // The row and its label share one selected value, so both restyle together. The flag only
        // takes effect when the row is bound.
        holder.itemLayout.isSelected = item.selected
        holder.itemServiceName.isSelected = item.selected
        holder.itemServiceName.text = item.serviceTypeFormat

        holder.itemLayout.setOnClickListener{
            // The position comes from the holder at tap time rather than from bind time. It may be
            // -1 if the item was just removed.
            itemClickListener?.onItemClick(holder.getAdapterPosition(), item)
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnSystemCategoryServiceClickListener) {
        this.itemClickListener = onItemClickListener
    }

    class SystemCategoryServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemLayout: LinearLayout
        val itemServiceName: TextView

        init {
            // Looked up a single time per holder, so rebinding reuses these references.
            itemLayout = itemView.findViewById(R.id.ll_item)
            itemServiceName = itemView.findViewById(R.id.tv_service_name)
        }
    }

    interface OnSystemCategoryServiceClickListener {
        fun onItemClick(position: Int, item: HunterSystemCategoryServiceType)
    }
}
